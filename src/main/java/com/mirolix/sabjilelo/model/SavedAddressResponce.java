/*
 * Carries one address. It is the value that FirebaseSendData.sendAddress sends, and its empty
 * constructor and public getters give it a shape the Firebase Realtime Database can map to and
 * from records. Fields are set only through the full constructor.
 */
package com.mirolix.sabjilelo.model;

/**
 * A delivery address saved under the user's number in the Firebase database.
 */
public class SavedAddressResponce {
    private String addressId;
    private String name;
    private String houseNumber;
    private String location;
    private String pinCode;
    private String contactNumber;
    /**
     * A boxed Double, so a record without coordinates reads back as null rather than 0.
     */
    private Double latitude;
    private Double longitude;

    /**
     * The Realtime Database needs a public no-argument constructor to create instances when it
     * reads records.
     */
    public SavedAddressResponce() {
    }

    public SavedAddressResponce(String addressId, String name, String houseNumber, String location, String pinCode,
                                String contactNumber, Double latitude, Double longitude) {
        this.addressId = addressId;
        this.name = name;
        this.houseNumber = houseNumber;
        this.location = location;
        this.pinCode = pinCode;
        this.contactNumber = contactNumber;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getLocation() {
        return location;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
