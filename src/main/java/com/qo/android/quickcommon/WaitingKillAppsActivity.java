/*
 * Terminates helper processes whose pids were stored in TempStorage under the keys "qs", "qw",
 * "qp" and "qpdf", and can also do so for a single named entry. Each kill sends signal 15 and then
 * polls the running-process list until the pid disappears. The shared static activityManager must
 * be set first, by onCreate, setActivityManager or killProcessByName; without it the wait is
 * skipped. After any kill run the stored entries are cleared. The activity itself only shows a
 * progress bar and starts a KillAppsFinisher thread.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.List;

import unnamed.TempStorage;
import unnamed.KillAppsFinisher;
import unnamed.ResourceIds;

/**
 * Activity that shows a progress animation while the external applications are killed in background.
 */
public class WaitingKillAppsActivity extends Activity{

    /**
     * Shared by every static method; killProcess can wait for a process to exit only when this is
     * non-null.
     */
    private static ActivityManager activityManager = null;

    public static void killAllApps(){
        killKnownApps();
    }

    /**
     * Sends SIGTERM to the process and waits until it is no longer listed as running
     */
    private static void killProcess(final int pid){
        android.os.Process.sendSignal(pid, 15);
        List<RunningAppProcessInfo> procList;

        // Polls in a loop with no delay until the pid is no longer listed; a null manager or a
        // null process list ends the wait at once.
        boolean anyMore = true;
        while (anyMore){
            if (activityManager != null){
                procList = activityManager.getRunningAppProcesses();
            }
            else{
                procList = null;
            }
            if (procList != null){
                anyMore = false;
                Iterator<RunningAppProcessInfo> it = procList.iterator();
                while (it.hasNext()){
                    if (it.next().pid == pid){
                        anyMore = true;
                        break;
                    }
                }
            }
            else{
                return;
            }
        }
    }

    /**
     * Sets the activity manager to use and kills the known apps
     **/
    public static void setActivityManager(final ActivityManager activityManager){
        WaitingKillAppsActivity.activityManager = activityManager;
        killKnownApps();
    }

    /**
     * Use this specific Activity manager to kill the given appName
     * */
    public static void killProcessByName(final ActivityManager am, final String appName){
        // The given manager replaces the shared one for all later kills.
        activityManager = am;
        int pid = -1;
        try{
            // Any failure reading the pid leaves it at -1, and then no signal is sent.
            pid = TempStorage.readPid(appName);
        }
        catch (Exception e){
            // ignore
        }

        if (pid != -1){
            killProcess(pid);
        }
        // Stored entries are cleared whether or not a process was killed.
        TempStorage.clearAll();
    }

    /**
     * Checks if the specified process is running
     */
    public static boolean isProcessRunning(ActivityManager am, String clsName){
        boolean anyMore = false;
        if (clsName != null){
            List<RunningAppProcessInfo> procList;
            if (am != null){
                procList = am.getRunningAppProcesses();
            }
            else{
                procList = null;
            }
            if (procList != null){
                Iterator<RunningAppProcessInfo> it = procList.iterator();
                while (it.hasNext()){
                    RunningAppProcessInfo runningAppProcess = it.next();
                    // Matches on the part after the last dot: for "a.b.Viewer" it checks whether
                    // the process name ends with "Viewer". A name without a dot gives index -1 + 1
                    // = 0, so the whole name is used.
                    if (runningAppProcess.processName.endsWith(clsName.substring(clsName.lastIndexOf(".") + 1))){
                        anyMore = true;
                        break;
                    }
                }
            }
        }
        return anyMore;
    }

    /**
     * Try to kill all apps
     */
    private static void killKnownApps(){
        // Each key is read and killed on its own, so a missing pid for one app does not stop the
        // others. Kills run in order, each waiting for the previous process to exit.
        int pid = -1;
        try{
            pid = TempStorage.readPid("qs");
        }
        catch (Exception e){
            // ignore
        }

        if (pid != -1){
            killProcess(pid);
        }

        pid = -1;
        try{
            pid = TempStorage.readPid("qw");
        }
        catch (Exception e){
            // ignore
        }

        if (pid != -1){
            killProcess(pid);
        }

        pid = -1;
        try{
            pid = TempStorage.readPid("qp");
        }
        catch (Exception e){
            // ignore
        }

        if (pid != -1){
            killProcess(pid);
        }

        pid = -1;
        try{
            pid = TempStorage.readPid("qpdf");
        }
        catch (Exception e){
            // ignore
        }
        if (pid != -1){
            killProcess(pid);
        }
        // Clears all stored entries after the attempts.
        TempStorage.clearAll();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The manager is set before the background finisher starts, so kills run from there can
        // wait for processes to exit.
        activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        TempStorage.initialize(this, "qo");
        setContentView(ResourceIds.layoutId("wait_kill_apps_activity"));
        ProgressBar progress = (ProgressBar)findViewById(ResourceIds.viewId("file_list_progress"));
        progress.setVisibility(View.VISIBLE);
        // The killing work runs off the UI thread, so the progress bar can keep animating.
        new Thread(new KillAppsFinisher(this)).start();
    }

}
