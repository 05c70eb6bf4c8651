/*
 * Mutable request body describing a rental property: location fields, house attributes, a list of
 * rooms and a list of police ids. Callers fill it through setters, none of which validate, so any
 * field left unset stays null. With Gson's default settings null fields are left out of the JSON,
 * so a partly filled object sends only the keys that were set.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;
import com.callelia.xia.rpc.entity.RoomArrayEntity;

import java.util.List;

public class AddTenementParams {


    @SerializedName("address")
    private String address;
    @SerializedName("areaId")
    private String areaId;
    @SerializedName("floor")
    private String floor;
    @SerializedName("houseNo")
    private String houseNo;
    @SerializedName("houseType")
    private String houseType;
    @SerializedName("idCard")
    private String idCard;
    /**
     * Held as a string rather than a boolean, so the JSON carries it as a string value.
     */
    @SerializedName("isElevator")
    private String isElevator;
    @SerializedName("leaseState")
    private String leaseState;
    @SerializedName("mac")
    private String mac;
    /**
     * Integer ids, so Gson emits them as JSON numbers, unlike every other scalar field here, which
     * is a string.
     */
    @SerializedName("policeIds")
    private List<Integer> policeIds;
    @SerializedName("residentialArea")
    private String residentialArea;
    @SerializedName("roomArray")
    private List<RoomArrayEntity> roomArray;
    @SerializedName("tId")
    private String tId;
    @SerializedName("villageName")
    private String villageName;

    /**
     * The lower-case t after set matches the field tId; the JSON key comes from the annotation, so
     * the setter name has no effect on it.
     */
    public void settId(String tId) {
        this.tId = tId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear in the body when it
     * is serialized.
     */
    public void setPoliceIds(List<Integer> policeIds) {
        this.policeIds = policeIds;
    }

    public void setResidentialArea(String residentialArea) {
        this.residentialArea = residentialArea;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setLeaseState(String leaseState) {
        this.leaseState = leaseState;
    }

    /**
     * Same as the police ids: the list is kept by reference, so the caller should not keep
     * mutating it before sending.
     */
    public void setRoomArray(List<RoomArrayEntity> roomArray) {
        this.roomArray = roomArray;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setIsElevator(String isElevator) {
        this.isElevator = isElevator;
    }
}
