package com.telvator.bfglib;

public class bfgLibPrefix {

    /**
     * The constant named here is declared further down; the qualified reference is legal and
     * resolves to "08130000" because both are compile-time constants. Moving to a new version
     * means adding its constant below and pointing this line at it.
     */
    public static final String BFGLIB_VERSION_CURRENT = bfgLibPrefix.BFGLIB_VERSION_8_13_0_0;

    /**
     * Every string has the same width and padding, so comparing them with String.compareTo orders
     * them the same way as the versions: "08090000" sorts before "08100000", which unpadded "8.9"
     * and "8.10" would not. Each part therefore stays within 0 to 99.
     */
    public static final String BFGLIB_VERSION_7_0_0_0 = "07000000";
    public static final String BFGLIB_VERSION_7_0_1_0 = "07000100";
    public static final String BFGLIB_VERSION_7_1_0_0 = "07010000";
    public static final String BFGLIB_VERSION_7_1_1_0 = "07010100";
    public static final String BFGLIB_VERSION_7_1_2_0 = "07010200";
    public static final String BFGLIB_VERSION_7_1_3_0 = "07010300";
    public static final String BFGLIB_VERSION_7_1_4_0 = "07010400";
    public static final String BFGLIB_VERSION_7_1_5_0 = "07010500";
    public static final String BFGLIB_VERSION_7_2_0_0 = "07020000";
    public static final String BFGLIB_VERSION_7_3_0_0 = "07030000";
    public static final String BFGLIB_VERSION_7_4_0_0 = "07040000";
    public static final String BFGLIB_VERSION_7_5_0_0 = "07050000";
    public static final String BFGLIB_VERSION_7_5_1_0 = "07050100";
    public static final String BFGLIB_VERSION_7_5_2_0 = "07050200";
    public static final String BFGLIB_VERSION_7_6_0_0 = "07060000";
    public static final String BFGLIB_VERSION_7_6_1_0 = "07060100";
    public static final String BFGLIB_VERSION_7_7_0_0 = "07070000";
    public static final String BFGLIB_VERSION_7_8_0_0 = "07080000";
    public static final String BFGLIB_VERSION_8_0_0_0 = "08000000";
    public static final String BFGLIB_VERSION_8_1_0_0 = "08010000";
    public static final String BFGLIB_VERSION_8_1_1_0 = "08010100";
    public static final String BFGLIB_VERSION_8_1_2_0 = "08010200";
    public static final String BFGLIB_VERSION_8_2_0_0 = "08020000";
    public static final String BFGLIB_VERSION_8_3_0_0 = "08030000";
    public static final String BFGLIB_VERSION_8_4_0_0 = "08040000";
    public static final String BFGLIB_VERSION_8_5_0_0 = "08050000";
    public static final String BFGLIB_VERSION_8_6_0_0 = "08060000";
    public static final String BFGLIB_VERSION_8_6_1_0 = "08060100";
    public static final String BFGLIB_VERSION_8_7_0_0 = "08070000";
    public static final String BFGLIB_VERSION_8_8_0_0 = "08080000";
    public static final String BFGLIB_VERSION_8_9_0_0 = "08090000";
    public static final String BFGLIB_VERSION_8_10_0_0 = "08100000";
    public static final String BFGLIB_VERSION_8_10_1_0 = "08100100";
    public static final String BFGLIB_VERSION_8_10_2_0 = "08100200";
    public static final String BFGLIB_VERSION_8_10_3_0 = "08100300";
    public static final String BFGLIB_VERSION_8_11_0_0 = "08110000";
    public static final String BFGLIB_VERSION_8_12_0_0 = "08120000";
    public static final String BFGLIB_VERSION_8_12_1_0 = "08120100";
    public static final String BFGLIB_VERSION_8_12_2_0 = "08120200";
    public static final String BFGLIB_VERSION_8_13_0_0 = "08130000";

}
