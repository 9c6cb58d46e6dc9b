/*
 * Holds one doctor schedule entry: the place it covers, its date range, its patient limit and a
 * registration count. The location and date fields are private with getters and setters. ID and
 * RegNumber are public fields that no constructor or toString touches.
 */
package com.belnelia.doctorstudio.model.entities;

/**
 * 医生排班表
 *
 */
public class DocSchedule {

    /**
     * ID is left null by both constructors and must be assigned directly.
     */
    public String ID;//医生排班表id
    /**
     * DetailAddress : 北京市海淀区xxx
     * EndDate : 2015-05-11
     * LimitNumber : 50
     * ScheduleArea : 海淀区
     * ScheduleCity : 北京市
     * ScheduleProvince : 北京
     * StartDate : 2015-01-11
     */
    private String DetailAddress;
    private String DoctorID;
    /**
     * Dates are plain text in year-month-day form in the sample and are never parsed, so a
     * StartDate later than EndDate is accepted.
     */
    private String EndDate;
    /**
     * LimitNumber is stored as given, with no check for negative values or against RegNumber.
     */
    private int LimitNumber;
    private String ScheduleArea;
    private String ScheduleCity;
    private String ScheduleProvince;
    private String StartDate;

    /**
     * RegNumber starts at 0, and nothing here compares it with LimitNumber.
     */
    public int RegNumber;

    public DocSchedule() {
    }

    /**
     * Sets every private field except DoctorID, which stays null, so toString then prints
     * DoctorID='null'.
     */
    public DocSchedule(String detailAddress, String endDate, int limitNumber, String scheduleArea, String scheduleCity, String scheduleProvince, String startDate) {
        DetailAddress = detailAddress;
        EndDate = endDate;
        LimitNumber = limitNumber;
        ScheduleArea = scheduleArea;
        ScheduleCity = scheduleCity;
        ScheduleProvince = scheduleProvince;
        StartDate = startDate;
    }


    /**
     * Works like the seven-argument form but also sets DoctorID. The doctorID argument comes
     * second, between detailAddress and endDate, and since all these arguments are Strings, their
     * position rather than their name decides which field each value lands in.
     */
    public DocSchedule(String detailAddress, String doctorID, String endDate, int limitNumber, String scheduleArea, String scheduleCity, String scheduleProvince, String startDate) {

        DetailAddress = detailAddress;
        DoctorID = doctorID;
        EndDate = endDate;
        LimitNumber = limitNumber;
        ScheduleArea = scheduleArea;
        ScheduleCity = scheduleCity;
        ScheduleProvince = scheduleProvince;
        StartDate = startDate;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public void setDetailAddress(String DetailAddress) {
        this.DetailAddress = DetailAddress;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String DoctorID) {
        this.DoctorID = DoctorID;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getLimitNumber() {
        return LimitNumber;
    }

    public void setLimitNumber(int LimitNumber) {
        this.LimitNumber = LimitNumber;
    }

    public String getScheduleArea() {
        return ScheduleArea;
    }

    public void setScheduleArea(String ScheduleArea) {
        this.ScheduleArea = ScheduleArea;
    }

    public String getScheduleCity() {
        return ScheduleCity;
    }

    public void setScheduleCity(String ScheduleCity) {
        this.ScheduleCity = ScheduleCity;
    }

    public String getScheduleProvince() {
        return ScheduleProvince;
    }

    public void setScheduleProvince(String ScheduleProvince) {
        this.ScheduleProvince = ScheduleProvince;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * Lists the eight private fields in declaration order, quoting the strings and leaving
     * LimitNumber bare. ID and RegNumber are left out, and a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "DocSchedule{" +
                "DetailAddress='" + DetailAddress + '\'' +
                ", DoctorID='" + DoctorID + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", LimitNumber=" + LimitNumber +
                ", ScheduleArea='" + ScheduleArea + '\'' +
                ", ScheduleCity='" + ScheduleCity + '\'' +
                ", ScheduleProvince='" + ScheduleProvince + '\'' +
                ", StartDate='" + StartDate + '\'' +
                '}';
    }
}
