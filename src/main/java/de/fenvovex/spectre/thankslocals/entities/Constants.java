/*
 * Groups string constants for link and image relation names, nested by entity kind (entry point,
 * coupon, location, navigation, event, event date and person), plus an enum of build types. The
 * relation strings can be passed as the rel argument of EntityUtil.getHref, which compares them
 * with each Link's getRel() using exact, case-sensitive equality.
 */
package de.fenvovex.spectre.thankslocals.entities;

public class Constants {

    /**
     * All Class and Public Types for Entry Point
     */
    public static class EntryPoint {

        /**
         * Empty holders keep the nesting pattern uniform even where no relation names are defined.
         */
        public static class Links {

            public static class Rels {
            }
        }

        public static class ExternalContent {

            public static class Rels {

            }
        }
    }


    /**
     * All Class and Public Types for Coupon Entities
     */
    public static class Coupon {

        public static class Link {

            public static class Rels {
                /**
                 * For example, EntityUtil.getHref(links, Coupon.Link.Rels.REDEMPTION) returns the
                 * href of the first link whose rel is exactly "redemption".
                 */
                public static String REDEMPTION = "redemption";
            }
        }

        public static class Image {

            public static class Rels {
                public static String ICON = "icon";
                public static String IMAGE = "image";
            }
        }

        public static class Type {

        }
    }


    /**
     * All Class and Public Types for Location Entities
     */
    public static class Location {

        public static class Link {

            public static class Rels {

                /**
                 * The constant name and its value differ; lookups match the value
                 * "qrVerificationCode", not the name.
                 */
                public static String QR_CODE = "qrVerificationCode";
                public static String RATING = "ratings";
            }
        }

        public static class Image {

            public static class Rels {
                public static String ICON = "icon";
            }
        }
    }


    /**
     * All Class and Public Types for Navigation Entities
     */
    public static class Nagivation {

        public static class Distance {

        }
    }


    /**
     * All Class and Public Types for Event Entities
     */
    public static class Event {

        /**
         * EventDate sits inside Event with its own Link.Rels. SHARE therefore lives one level
         * deeper than Event.Link.Rels.HOMEPAGE, and the person's HOMEPAGE is a separate field
         * holding the same string.
         */
        public static class EventDate {

            public static class Person {

                public static class Rels {
                    public static String SPEAKER = "speaker";
                }


                public static class Link {

                    public static class Rels {

                        public static String HOMEPAGE = "homepage";
                        public static String TWITTER = "twitter";
                        public static String LINKEDIN = "linkedin";
                        public static String XING = "xing";
                        public static String DETAILS = "details";
                    }
                }
            }

            public static class Link {

               public static class Rels {
                    public static String SHARE = "share";
                }

            }
        }

        public static class Link {

            public static class Rels {
                public static String HOMEPAGE = "homepage";
            }
        }
    }


  /**
   * Each build type carries a lowercase name, returned by getName; for example, QR.getName() is
   * not defined, but QA.getName() gives "qa".
   */
  public enum BUILDTYPE {
    DEV("dev"),
    QA("qa"),
     PROD("prod");

    private String mName;

    BUILDTYPE(String name) {
      mName = name;
    }

      public String getName() {
          return mName;
      }
  }
}
