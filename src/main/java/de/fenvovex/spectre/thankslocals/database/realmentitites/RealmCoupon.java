/*
 * Persists a coupon for a business location together with its images and links as Realm lists, and
 * implements Coupon and UpdateableRealmEntity. The lifecycle state is stored as the enum's name
 * and converted back on every read. deleteChildren removes the coupon's images and links from the
 * Realm, so they are not left behind when it is removed or replaced. realmId is write-only here,
 * set through setRealmId.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

import static de.fenvovex.spectre.thankslocals.entities.CompareUtil.compareNullable;

public class RealmCoupon extends RealmObject implements Coupon<RealmImage, RealmLink>, UpdateableRealmEntity {
    /**
     * Has no getter in this class and is excluded from equals, so it affects only the stored
     * record.
     */
    private long realmId;
    private String id;
    private String couponType;
    private Date visibleStartTime, startTime, endTime;
    private int totalRedemptionCount;
    private RealmList<RealmImage> images;
    private RealmList<RealmLink> links;
    /**
     * Holds an EntityState constant's name: setState(EntityState.active) stores "active", and
     * getState turns it back into EntityState.active.
     */
    private String state;
    private String businessLocationId;
    private String title, description;
    private Date lastModified, created;

    /**
     * Each list is removed with deleteAllFromRealm, which deletes the listed objects from the
     * Realm itself, not just from the list. The null checks cover a coupon whose lists were never
     * set. This must run inside a Realm write transaction, as Realm requires for deletes.
     */
    @Override
    public void deleteChildren() {
        if(this.getImages() != null) {
            this.getImages().deleteAllFromRealm();
        }
        if(this.getLinks() != null) {
            this.getLinks().deleteAllFromRealm();
        }
    }

    /**
     * Compares against any Coupon implementation on id, location, title, description, type, the
     * three time bounds, the redemption count and both timestamps. Images, links and state are not
     * compared, so coupons that differ only there are equal. The count is compared with ==, the
     * rest with compareNullable, stopping at the first mismatch.
     */
    public boolean equals(Object object) {
        if(object instanceof Coupon) {
            Coupon other = (Coupon)object;
            return compareNullable(this.getId(), other.getId()) &&
                    compareNullable(this.getBusinessLocationId(), other.getBusinessLocationId()) &&
                    compareNullable(this.getTitle(), other.getTitle()) &&
                    compareNullable(this.getDescription(), other.getDescription()) &&
                    compareNullable(this.getCouponType(), other.getCouponType()) &&
                    compareNullable(this.getVisibleStartTime(), other.getVisibleStartTime()) &&
                    compareNullable(this.getStartTime(), other.getStartTime()) &&
                    compareNullable(this.getEndTime(), other.getEndTime()) &&
                    this.getTotalRedemptionCount() == other.getTotalRedemptionCount() &&
                    compareNullable(this.getLastModified(), other.getLastModified()) &&
                    compareNullable(this.getCreated(), other.getCreated());
        } else {
            return super.equals(object);
        }
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getCouponType() {
        return this.couponType;
    }

    @Override
    public Date getVisibleStartTime() {
        return this.visibleStartTime;
    }

    @Override
    public Date getStartTime() {
        return this.startTime;
    }

    @Override
    public Date getEndTime() {
        return this.endTime;
    }

    @Override
    public int getTotalRedemptionCount() {
        return this.totalRedemptionCount;
    }

    @Override
    public RealmList<RealmImage> getImages() {
        return this.images;
    }

    @Override
    public RealmList<RealmLink> getLinks() {
        return this.links;
    }

    /**
     * Enum.valueOf throws NullPointerException when no state was ever stored, and
     * IllegalArgumentException when the stored text names no constant.
     */
    @Override
    public EntityState getState() {
        return EntityState.valueOf(this.state);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public Date getLastModified() {
        return this.lastModified;
    }

    @Override
    public Date getCreated() {
        return this.created;
    }

    @Override
    public String getBusinessLocationId() {
        return this.businessLocationId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setVisibleStartTime(Date visibleStartTime) {
        this.visibleStartTime = visibleStartTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setTotalRedemptionCount(int totalRedemptionCount) {
        this.totalRedemptionCount = totalRedemptionCount;
    }

    public void setImages(RealmList<RealmImage> images) {
        this.images = images;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    /**
     * Passing null throws NullPointerException from name() before anything is written.
     */
    public void setState(EntityState state) {
        this.state = state.name();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setBusinessLocationId(String businessLocationId) {
        this.businessLocationId = businessLocationId;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }
}
