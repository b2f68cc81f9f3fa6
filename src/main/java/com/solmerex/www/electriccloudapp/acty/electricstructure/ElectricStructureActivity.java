/*
 * Activity with an empty body, so all its behavior comes from BaseElectricStructureActivity.
 */
package com.solmerex.www.electriccloudapp.acty.electricstructure;

public class ElectricStructureActivity extends BaseElectricStructureActivity {
}
