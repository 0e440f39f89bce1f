/*
 * A plain holder for the fields a share card carries, filled through setters; ShareDialog titles
 * its dialog with cardTitle.
 */
package com.zenvolio.core.bean;

/** What a share shows: title, type, description, image and the click action as JSON. */
public class CommonCard {

    private String cardTitle;
    private int cardType;
    private String cardDescr;
    private String cardImage;
    /**
     * Holds the click action as a JSON string, not as a parsed object.
     */
    private String cardClick;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public void setCardDescr(String cardDescr) {
        this.cardDescr = cardDescr;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }

    public void setCardClick(String cardClick) {
        this.cardClick = cardClick;
    }
}
