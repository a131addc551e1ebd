/*
 * Collects a device and network profile as plain String fields, each with a matching getter and
 * setter and no logic between them. Callers fill it field by field through the setters, then pass
 * the whole object on as one Serializable value. Nothing is required, checked or defaulted, so any
 * field never set stays null. Flags and numbers, such as the root flag or the CPU frequency, are
 * text too, so their format is whatever the caller puts in.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UploadMobileInfo implements Serializable {
    /**
     * The installed-app list is held as a single String, so any collection the caller has must
     * already be joined or encoded into text before it is set. This class imposes no format on it.
     */
    private String mobileInstallAppList;
    //手机型号
    private String mobileModel;
    //手机系统
    private String mobilesystem;
    //IMEI
    private String mobileDeviceId;
    //手机品牌
    private String mobileBrand;
    //是否root
    private String mobileIsRoot;
    /**
     * Ties the device profile to a user id, the same openid field carried by the other request
     * classes here.
     */
    private String openid;
    private String simOperatorName;
    /**
     * Separate from mobileWifiIpAddress below, so a device can report two different addresses. The
     * class does not relate or compare the two.
     */
    private String mobileip;
    private String androidId;
    //产品名称
    private String mobileProduct;

    //---wifi数据
    private String mobileWifiMacAddress;
    /**
     * The four Wi-Fi values are independent Strings. Setting one does not clear or check the
     * others, so a partly filled group is possible.
     */
    private String mobileWifiIpAddress;
    private String mobileWifiSSID;
    private String mobileWifiBSSID;
    //---wifi数据

    //---cpu数据
    private String mobileCPUModel;
    /**
     * Frequency is text, not a number, so its unit and precision depend only on what the caller
     * sets.
     */
    private String mobileCPUFrequency;
    //---cpu数据

    //---蓝牙数据
    private String mobileBtName;
    /**
     * The Bluetooth address is stored apart from the Wi-Fi MAC address above. Both are free-form
     * Strings with no format check.
     */
    private String mobileBtMacAddress;
    //---蓝牙数据

    //手机号码
    private String mobileLineNumber;
    /**
     * Stored next to the line number but set through its own setter. Either may be null while the
     * other is filled.
     */
    private String mobileSubscriberId;
    //网络制式
    private String mobileNetworkType;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * The root flag is a String rather than a boolean, so sender and receiver must agree on its
     * text values. A null here means it was never set, not that the device is unrooted.
     */
    public String getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(String mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    /**
     * Returns the single joined string exactly as it was set, not a parsed list.
     */
    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }

    /**
     * Accessor names follow the field spelling exactly (getMobileip, getMobilesystem). JavaBeans
     * introspection therefore sees the properties as mobileip and mobilesystem, not camel-cased
     * forms.
     */
    public String getMobileip() {
        return mobileip;
    }

    public void setMobileip(String mobileip) {
        this.mobileip = mobileip;
    }

    public String getMobilesystem() {
        return mobilesystem;
    }

    public void setMobilesystem(String mobilesystem) {
        this.mobilesystem = mobilesystem;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
