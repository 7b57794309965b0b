package com.quarirex.android;

/** The base of the screens that play YouTube videos; the adapters use its network check. */
public class BaseActivityYouTube extends BaseActivity {
}
