/*
 * Fixes the file names used in the app's private files directory and a default configuration text
 * that points the log and pid output there.
 */
package com.daldalix.model;

import com.daldalix.Application;

public class Constants {
    /**
     * Computed once when this class is first loaded, so Application.getInstance() must already
     * return a live instance by then; the path ends with "/" so names can be appended directly.
     */
    public static final String HOME = Application.getInstance().getFilesDir().getAbsolutePath() + "/";
    public static final String EXECUTABLE = "ssl1";
    public static final String CONFIG = "config";
    public static final String PID = "pid";
    public static final String LOG = "log";
    /**
     * The log and pid paths are joined from HOME and the LOG and PID names, giving lines such as
     * "output = <HOME>log".
     */
    public static final String DEF_CONFIG = "# Do not change the following lines\n" +
            "log = overwrite\n" +
            "output = " + HOME + Constants.LOG + "\n" +
            "pid = " + HOME + Constants.PID + "\n" +
            "# Less verbosity, prevent log from getting too long\n" +
            "# Set debug = 7 if you want more verbosity.\n" +
            "debug = 4\n\n" +
            "# Now add your configs\n";

}
