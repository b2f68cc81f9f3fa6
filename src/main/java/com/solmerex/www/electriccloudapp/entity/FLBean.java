package com.solmerex.www.electriccloudapp.entity;

/** Element type of an unused list field of ElectricNumActivity and StreamInfoActivity. */
public class FLBean {
}
