/*
 * Two no-argument callbacks that the game implements; neither returns a value.
 */
package com.telvator.bfglib;

/**
 * Told by bfgManager.pauseApp and resumeApp when the game should pause or resume.
 */
public interface bfgManagerPauseResumeDelegate {
    void bfgManagerShouldPauseGame();

    void bfgManagerShouldResumeGame();
}
