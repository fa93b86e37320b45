/*
 * One type serves both shapes of area data: id, name and cities describe a province or city. The
 * province_ and city_ fields hold the IP location. Each use fills only its own fields, and the
 * others keep their defaults.
 */
package com.app.baseproduct.model.protocol.bean;

import java.util.List;

/**
 * A province (with its cities) or a city of /api/provinces/all; as ip_localtion it carries the
 * province and city of the caller's IP instead.
 */
public class AreaB {
    /**
     * For an int field that a use does not fill, the value stays 0.
     */
    private int id;
    private String name;
    /**
     * A province's cities are AreaB objects of the same type, so the list nests one level; it is
     * null wherever the answer did not fill it.
     */
    private List<AreaB> cities;
    /**
     * These four fields carry the located province and city, by id and by name.
     */
    private int province_id;
    private int city_id;
    private String province_name;
    private String city_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaB> getCities() {
        return cities;
    }

    public void setCities(List<AreaB> cities) {
        this.cities = cities;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
