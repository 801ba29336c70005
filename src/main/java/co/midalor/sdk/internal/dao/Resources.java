/*
 * Plain holder for one RESOURCES row with a nullable id and two nullable strings; it has no
 * session link, so all loading and saving goes through ResourcesDao.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;

/**
 * Promotional resources of an application: the promo image and the sample images (a JSON array as text).
 */
public class Resources implements Serializable {

    /**
     * Fixed, so Java serialization stays compatible as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String promoImageUrl;
    /**
     * Stored as text in column SMAPLE_IMAGE_URLS; this class does not parse it.
     */
    private String smapleImageUrls;

    public Resources() {
    }

    public Resources(Long id) {
        this.id = id;
    }

    public Resources(Long id, String promoImageUrl, String smapleImageUrls) {
        this.id = id;
        this.promoImageUrl = promoImageUrl;
        this.smapleImageUrls = smapleImageUrls;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }

    public void setPromoImageUrl(String promoImageUrl) {
        this.promoImageUrl = promoImageUrl;
    }

    public String getSmapleImageUrls() {
        return smapleImageUrls;
    }

    public void setSmapleImageUrls(String smapleImageUrls) {
        this.smapleImageUrls = smapleImageUrls;
    }

}
