package com.solmerex.www.electriccloudapp.entity.notloggedin;

import com.solmerex.www.electriccloudapp.entity.VideoBean;

/** The hardware intro video of Notloggedin, the same kind as UNLoginBean's. */
public class HardwareIntro extends VideoBean {
}
