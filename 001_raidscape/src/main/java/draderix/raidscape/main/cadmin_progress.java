package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Observable;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;

/**
 *  <P>Title: cadmin_progress</P>
 *  <P>Description: provides a background thread and other infrastructure
 *  for making queries of the progress for all administrative operations
 *  running on all contollers.</P>
 */

class cadmin_progress extends Observable implements Runnable {

    //constructor
    public cadmin_progress(cserver server){
        this.server = server;
        cardsWithProgress = new cobjectll();
        runningList = new cobjectll();
    }

    public void setServer(cserver server) {
        this.server = server;
    }

    //run
    public void run(){
        boolean done = false;
        while(!done){  //until no admin operation is running
            getProgress();
            done = this.updateRunningList();
            // Set the Observable object's state to changed
            this.setChanged();
            // Notify observers that the progress data is available
            this.notifyObservers(cardsWithProgress);
            //sleep for the next loop iteration
            try {
             Thread.sleep(10000);
            } catch (InterruptedException e) {
                cleanUp();
                return;
            } //catch
        } //while
        cleanUp();
    } //run

    //variable
    private cserver server = null;
    private cobjectll cardsWithProgress = null;
    private int totalCards = 0;
    private cobjectll runningList;

    //method
    private int getProgress(){
        int localStatus = 0;
        int detailedStatus = 0;
        boolean error = false;
        txdata recv = null;
        rs_data_input_stream i = null;

        byte[] data = new byte[1];
        //initialize total cards to zero and card list to empty
        //in case of error
        cardsWithProgress.clearList();
        data[0] = 0;
        this.setIsBusy(true);
        recv = server.doNetIO(23,
                1, data);
        ByteArrayInputStream A =
                new ByteArrayInputStream(recv.getByteStream());
        i = new rs_data_input_stream(A);
        try {
            //get global status
            localStatus = i.readInt();
            //get detail status
            detailedStatus = i.readInt();
            this.totalCards = i.readInt();
        } catch (IOException e) {
            localStatus = recv.getStatus();
            detailedStatus = 23;
            error = true;
            this.totalCards = 0;
        }
        //if success get the list
        if (localStatus == 0){
            for (int k = 0; k < this.totalCards; k++) {
                capi_progress_card czCard =
                        new capi_progress_card(i, this.server);
                if(czCard.status != 0){
                    localStatus = -1;
                    detailedStatus = 23;
                    error = true;
                    break;
                }
                cardsWithProgress.addObject(czCard);
            }
        } else {  //there was some failure to make this call
            error = true;
        }
        this.setIsBusy(false);
        if (error == true){
            cardsWithProgress.clearList();
            capi_progress_card czCard =
                    new capi_progress_card(localStatus, detailedStatus);
            cardsWithProgress.addObject(czCard);
        }
        return localStatus;
    }//getProgress

    private boolean updateRunningList(){
        if(this.cardsWithProgress.isEmpty() && this.runningList.isEmpty())
            return true;

        capi_progress_card czProgressCard = null;
        cadmin_card czAdminInfo = null;
        cobjectll removeList = null;
        boolean updateRequired = false;

        //clear the marker of all running items
        for(int i = 0; i < runningList.getTotalObjects(); i++) {
            czAdminInfo = (cadmin_card)runningList.getObjectAt(i);
            czAdminInfo.markerFlag = false;
        }
        //loop through all card progress items
        for(int i = 0; i < cardsWithProgress.getTotalObjects(); i++){
            czProgressCard = (capi_progress_card)cardsWithProgress.getObjectAt(i);
            if(czProgressCard.status != 0){ //invalid card, skip it
                continue;
            }
            if(czProgressCard.isProgressValid() == false){
                continue; //no progress items on this card, skip it
            }
            int target_id = czProgressCard.cardID;
            //look through the list of running cards
            boolean found = false;
            for(int k = 0; k < runningList.getTotalObjects(); k++) {
                czAdminInfo = (cadmin_card)runningList.getObjectAt(k);
                if (target_id == czAdminInfo.getCardID()){
                    found = true;
                    czAdminInfo.markerFlag = true;
                    break;
                }
            } //for k
            if(!found){ //then add it and mark it
                Object card = this.server.getControllerObject(target_id);
                if(card != null && card instanceof cift){
                    ((cift) card).setAdminInProgress(true);
                    czAdminInfo = new cadmin_card(target_id, card);
                    czAdminInfo.markerFlag = true;
                    runningList.addObject(czAdminInfo);
                    updateRequired = true;
                }
            } //if !found
        } //for i - cardsWithProgress
        //remove items not marked
        removeList = new cobjectll();
        for(int i = 0; i < runningList.getTotalObjects(); i++) {
            czAdminInfo = (cadmin_card)runningList.getObjectAt(i);
            if(czAdminInfo.markerFlag == false){
                updateRequired = true;
                Object card = czAdminInfo.getCard();
                if(card instanceof cift){
                    ((cift)card).setAdminInProgress(false);
                }
                removeList.addObject(czAdminInfo);
            }
        } //for i - running list
        for(int i = 0; i < removeList.getTotalObjects(); i++){
            Object obj = removeList.getObjectAt(i);
            runningList.removeObject(obj);
        } //for i - removeList
        removeList.clearList();
        if(updateRequired){
            this.notifyMainUI();
        }
        return this.runningList.isEmpty();
    }//updateRunningList

    private void notifyMainUI(){
        //update global object and see if we need to enable/disable the task
        global_admin_progress czGlobalAp = global_admin_progress.getInstance();
        czGlobalAp.updateList(this.runningList);
        if(cenv.haveUI){
            raidscapemain.rsMainFrame.enableArrayAdminProgress_Action(czGlobalAp.anyAdminInProgress());
        }
    }

    private boolean isBusy = false;
    public synchronized boolean getIsBusy(){
        return this.isBusy;
    }

    private synchronized void setIsBusy(boolean busyFlag){
        this.isBusy = busyFlag;
    }

    public void cleanUp(){
        for(int i = 0; i < runningList.getTotalObjects(); i++) {
            Object card = ((cadmin_card)runningList.getObjectAt(i)).getCard();
            if(card instanceof cift){
                ((cift)card).setAdminInProgress(false);
            }
        }
        this.runningList.clearList();
        this.cardsWithProgress.clearList();
        this.notifyMainUI();
    }
} //cadmin_progress
