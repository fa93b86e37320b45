package com.app.model;

/**
 * What the app tells the core about itself at start; the Application fills it.
 */
public class AppConfig
{
    /** Scheme of the links that open the app (scheme://path?query). */
    public String xCode = "";
    /** Screen started when a notification is tapped while the app is not running. */
    public Class<?> startActivity;
    /** Large picture of a notification. */
    public int notificationImg;
    /** Small icon of a notification. */
    public int notificationIcon;
    /** How many notifications the launcher badge counts. */
    public int notificationCount;
    /** Launcher icon that carries the badge. */
    public int iconResourceId;
    /** Version of the server interface the app speaks. */
    public String api_version = "";
}
