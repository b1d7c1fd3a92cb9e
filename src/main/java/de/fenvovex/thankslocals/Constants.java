/*
 * Build types dev, qa and prod, each holding its lowercase name.
 */
package de.fenvovex.thankslocals;

public class Constants {

    public enum BUILDTYPE {
        DEV("dev"), QA("qa"), PROD("prod");

        private String mName;

        BUILDTYPE(String name) {
            this.mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
