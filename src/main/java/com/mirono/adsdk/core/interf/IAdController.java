/*
 * Ad controller contract: init wires a player and UI, getters expose the operation and event
 * handlers, then release.
 */
package com.mirono.adsdk.core.interf;

public interface IAdController {
    void init(IMironoAdPlayer videoPlayer, IAdUIController adUIController);

    IMironoAdOperationHandler getAdOperationHandler();

    IMironoAdEventListener getAdEventListener();
    
    void release();
}
