/*
 * Serializable settings holder with a single orientation string, which the constructor sets to
 * "Portrait | Landscape" until a setter replaces it.
 */
package com.beldenex.whatsappmediacleaner.model;

import java.io.Serializable;

/**
 * This Class is responsible for saving setting of apps..
 *
 */


public class MySettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orientation;

    public MySettings() {
        orientation = "Portrait | Landscape";
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
