/*
 * Holds six time values as plain strings, each behind a getter and setter pair. Values are stored
 * exactly as passed, with no parsing, validation or defaults, so each getter returns null until
 * its setter has run.
 */
package com.tellato.model;

public class SalatModel {
    private String Fajer_time;
    private String Imsek_time;
    private String Sunrise_time;
    private String Dhuhr_time;
    private String Maghrib_time;
    private String midnight_time;

    public String getImsek_time() {
        return Imsek_time;
    }

    public void setImsek_time(String imsek_time){
        Imsek_time = imsek_time;
    }


    public String getFajer_time(){
        return Fajer_time;
    }

    public void setFajer_time(String fajer_time){
        Fajer_time = fajer_time;
    }

    public String getSunrise_time(){
        return Sunrise_time;
    }

    public void setSunrise_time(String sunrise_time){
        Sunrise_time = sunrise_time;
    }

    public String getDhuhr_time(){
        return Dhuhr_time;
    }

    public void setDhuhr_time(String dhuhr_time){
        Dhuhr_time = dhuhr_time;
    }

    public String getMaghrib_time(){
        return Maghrib_time;
    }

    public void setMaghrib_time(String maghrib_time){
        Maghrib_time = maghrib_time;
    }

    public String getMidnight_time(){
        return midnight_time;
    }

    public void setMidnight_time(String midnight_time){
        // The parameter has the same name as the field, so this. is required; without it the
        // assignment would only overwrite the parameter and the field would stay null.
        this.midnight_time = midnight_time;
    }

}
