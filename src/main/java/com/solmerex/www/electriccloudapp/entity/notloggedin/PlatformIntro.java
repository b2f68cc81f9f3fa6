package com.solmerex.www.electriccloudapp.entity.notloggedin;

import com.solmerex.www.electriccloudapp.entity.VideoBean;

/** The platform intro video of Notloggedin, the same kind as UNLoginBean's. */
public class PlatformIntro extends VideoBean {
}
