package com.solmerex.www.electriccloudapp.entity;

/**
 * 企业档案中的变压器（只记日志）
 */
public class TransformerList {
}
