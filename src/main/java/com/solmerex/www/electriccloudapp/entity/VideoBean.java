package com.solmerex.www.electriccloudapp.entity;

/** An intro video of the not-logged-in content (UNLoginBean); nothing reads its fields yet. */
public class VideoBean {
}
