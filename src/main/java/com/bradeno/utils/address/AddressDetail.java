/*
 * Holds one flattened area record as strings: codes and names at province, city and region level,
 * their help fields, a plain and a barred display name, a level and a toll-call area code. It also
 * keeps an int sortIndex that decides ordering. sortProvince derives the index from provinceHelp
 * rather than province, and compareTo sorts ascending by it. A sort therefore only means something
 * after the index has been set on each element. toString prints every field together with the
 * index.
 */
package com.bradeno.utils.address;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressDetail implements Serializable, Comparable<AddressDetail> {

    private String areaCityId;
    private String code;
    private String province;
    private String city;
    private String region;
    private String provinceHelp;//帮助码
    private String cityHelp;
    private String regionHelp;//帮助码
    private String name;//城市名称
    private String nameBar;//带区的城市名称
    private String helpCode;
    private String level;
    private String tollCallAreaCode;//长途号

    public String getAreaCityId() {
        return areaCityId;
    }

    public void setAreaCityId(String areaCityId) {
        this.areaCityId = areaCityId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProvinceHelp() {
        return provinceHelp;
    }

    public void setProvinceHelp(String provinceHelp) {
        this.provinceHelp = provinceHelp;
    }

    public String getCityHelp() {
        return cityHelp;
    }

    public void setCityHelp(String cityHelp) {
        this.cityHelp = cityHelp;
    }

    public String getRegionHelp() {
        return regionHelp;
    }

    public void setRegionHelp(String regionHelp) {
        this.regionHelp = regionHelp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameBar() {
        return nameBar;
    }

    public void setNameBar(String nameBar) {
        this.nameBar = nameBar;
    }

    public String getHelpCode() {
        return helpCode;
    }

    public void setHelpCode(String helpCode) {
        this.helpCode = helpCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTollCallAreaCode() {
        return tollCallAreaCode;
    }

    public void setTollCallAreaCode(String tollCallAreaCode) {
        this.tollCallAreaCode = tollCallAreaCode;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Defaults to 0 and is changed only by setSortIndex or a matching branch of sortProvince. A
     * non-matching call leaves any earlier value in place.
     */
    private int sortIndex;

    /**
     * Ranks the record by comparing provinceHelp, not province, against the four fixed names,
     * giving 5, 4, 3 and 2 in the order checked. Otherwise it gives 1 when provinceHelp equals a
     * non-empty provinceName. Fixed names win over the argument, so provinceHelp "重庆" yields 2
     * even when provinceName is also "重庆". A null provinceHelp matches nothing and leaves the
     * index unchanged.
     */
    public void sortProvince(String provinceName) {
        if ("北京".equals(provinceHelp)) {
            sortIndex = 5;
        } else if ("天津".equals(provinceHelp)) {
            sortIndex = 4;
        } else if ("上海".equals(provinceHelp)) {
            sortIndex = 3;
        } else if ("重庆".equals(provinceHelp)) {
            sortIndex = 2;
        } else if (!TextUtils.isEmpty(provinceName) && provinceName.equals(provinceHelp)) {
            sortIndex = 1;
        }
    }

    /**
     * Orders ascending by sortIndex through subtraction. Ranks 2 and 3 give 2 - 3 = -1, so the 2
     * sorts first and the 5 ranks last. Equal indexes return 0 and keep their relative order under
     * a stable sort.
     */
    @Override
    public int compareTo(AddressDetail another) {
        return sortIndex - another.getSortIndex();
    }

    @Override
    public String toString() {
        return "AddressDetail{" +
                "areaCityId='" + areaCityId + '\'' +
                ", code='" + code + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", provinceHelp='" + provinceHelp + '\'' +
                ", cityHelp='" + cityHelp + '\'' +
                ", regionHelp='" + regionHelp + '\'' +
                ", name='" + name + '\'' +
                ", nameBar='" + nameBar + '\'' +
                ", helpCode='" + helpCode + '\'' +
                ", level='" + level + '\'' +
                ", tollCallAreaCode='" + tollCallAreaCode + '\'' +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
