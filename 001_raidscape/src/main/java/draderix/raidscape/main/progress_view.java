/*
 * For one controller, shows a window of progress rows for its array operations, refreshed from
 * snapshots that the server's admin-progress object pushes to update. Each snapshot passes through
 * one updater per operation kind. An updater adds a row or refreshes the row found by its label
 * prefix, and a pruning pass then drops aborted rows and renumbers the button mnemonics. A row
 * lives at one shared index in six parallel lists. A row button maps its mnemonic back to that
 * index, closes this view and opens a confirmation or login dialog to carry out the abort or
 * continue.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import draderix.raidscape.util.FixWidthJProgressBar;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsimage;

/**
 * The server observer, Close button listener and window listener are set up only when the view is
 * built for a cift.
 */
public class progress_view extends rs_view {

  /**
   * Client-property key on each row button holding a Boolean that is true once the operation's
   * percent reached the aborted range (200 or above); the pruning pass removes rows with it set.
   */
  private static String ABORTED_PROPERTY = "ABORTED";

  /**
   * Client-property key on each row button holding a Boolean that is true when its text reads
   * Restart, which happens for add-drive percents of 1000 or more; the pruning pass reads it to
   * keep that wording when renumbering.
   */
  private static String CAN_RESTART_PROPERTY = "CAN_RESTART";

  /**
   * True until the first update; that call shows the window or, if it finds neither an entry for
   * this card nor an earlier one, closes the view instead.
   */
  private boolean firstTime = true;

  /**
   * The object the view was opened for; also the key used to ask cobjectregistry to close the
   * view.
   */
  private Object card;

  private cift iftcard = null;

  private cserver server = null;

  private cadmin_progress serverAdminProgress = null;

  /**
   * Stays -1 unless the card is a cift, so update then never matches an entry.
   */
  private int cardID = -1;

  /**
   * Latest snapshot applied to the rows; the abort handler reads percents from it, and it is null
   * until one has been applied.
   */
  private capi_progress_card cur_progressCard;

  /**
   * Last snapshot that contained this card, reused when a later update no longer lists the card.
   */
  private capi_progress_card prevProgressCard = null;

  /**
   * Six lists kept in step: index i in each belongs to the same row, so every add and remove must
   * touch all six.
   */
  private cobjectll progressPanelList;

  private cobjectll drive_LabelList;

  private cobjectll progressBarList;

  private cobjectll status_LabelList;

  private cobjectll AbortBtnList;

  private cobjectll ParamList;

  /**
   * Whether animator1 shows the animated icon; starts true because the constructor sets the icon.
   */
  private boolean animatorStarted = true;

  /**
   * Each operation flag is set by its updater just before being passed as the row's button-enabled
   * value, so it only reflects the entry processed last.
   */
  private boolean isIniting = false;

  private boolean isRebuilding = false;

  private boolean isParityChecking = false;

  private boolean isDgring = false;

  private boolean isExpanding = false;

  private boolean isCloneing = false;

  private boolean isMediaChecking = false;

  private boolean isMediaCheck = false;

  // logical to physical drive channel numbers
  private int[] drvChLog2Phy = new int[8];

  /**
   * Caches the physical channel for logical channels 0 to 7 so disk labels and messages can show
   * physical numbers while progress arrays stay indexed by logical channel.
   */
  protected void fill_ch_convert_table(cift ift) {
    for (int i = 0; i < 8; i++) {
      drvChLog2Phy[i] = ift.getPhysicsChl(i);
    }

    return;
  } // end fill_ch_convert_table method.

  /**
   * Valid for logical channels 0 to 7 only; other values fall outside the table.
   */
  protected int getPhysicsChl(int ChannelNo) {
    return drvChLog2Phy[ChannelNo];
  }

  /**
   * Detaches from the server's progress notifications first so no further update arrives, then
   * drops references and either lets the registry close the view or disposes the window directly.
   */
  void closeButton_Clicked() {
    if (serverAdminProgress != null) {
      serverAdminProgress.deleteObserver(this);
    }
    iftcard = null;
    server = null;
    serverAdminProgress = null;
    cur_progressCard = null;
    prevProgressCard = null;
    // While the registry still tracks this card, closing goes through it so its bookkeeping stays
    // in step.
    if (cobjectregistry.getObject(card) != null) {
      cobjectregistry.closeProgressView(card);
    } else {
      dispose();
    }
    card = null;
  }

  /**
   * Receives a list of per-card snapshots. Scanning stops at the first entry with nonzero status,
   * which flags an error, or at the entry whose cardID matches this view; entries after a match
   * are not checked. Without an error, the matching snapshot, or the previous one if absent,
   * drives the row updaters; on error the wait label shows a message instead. The window becomes
   * visible on the first call, and the count label and layout are refreshed every time.
   */
  public void update(Observable o, Object arg) {
    boolean isErr = false;
    cobjectll ll = (cobjectll) arg;
    capi_progress_card progressCard = null;
    int total = ll.getTotalObjects();
    boolean isMyEntryFound = false;

    for (int i = 0; i < total; i++) {
      capi_progress_card opc = (capi_progress_card) ll.getObjectAt(i);
      // An error status on any entry met before this card's entry turns the whole update into an
      // error display.
      if (opc.status != 0) {
        isErr = true;
        break;
      }
      if (opc.cardID == cardID) {
        progressCard = opc;
        prevProgressCard = progressCard;
        isMyEntryFound = true;
        break;
      }
    }

    if (!isErr) {
      // The card vanished from the list: stop the animation and show the last known snapshot with
      // every operation marked complete.
      if (!isMyEntryFound) {
        animatorStarted = false;
        animator1.setIcon(null);
        progressCard = prevProgressCard;
        if (prevProgressCard != null) {
          prevProgressCard.markAllProgressComplete();
        } else {
          // On the very first update there is nothing to show, so the view closes itself and
          // returns before becoming visible.
          if (firstTime) {
            closeButton_Clicked();
            return;
          }
        }
      } else {
        // Real data arrived, so the waiting text goes away and the animation restarts if an
        // earlier missing-card update stopped it.
        if (wait_label.isShowing()) {
          wait_label.setVisible(false);
        }
        if (!animatorStarted) {
          animator1.setIcon(ani);
          animatorStarted = true;
        }
      }
      // Can be null here when the card is missing and no earlier snapshot exists, which makes the
      // abort handler return at once.
      cur_progressCard = progressCard;
      if (progressCard != null) {
        updateBarsAndAbortButton(progressCard);
      }
    } else {
      wait_label.setText(Messages.getString("progress_view_An_error_occurred_while_getting_data_from_the_server."));
      wait_label.setVisible(true);
    }
    if (firstTime) {
      setVisible(true);
      firstTime = false;
    }
    // The count is the number of rows left after pruning, e.g. three rows give the Total message
    // with 3; with no rows the label is emptied.
    String sTotalOfProgress = "";
    if (progressBarList != null && progressBarList.getTotalObjects() > 0) {
      int TotalOfProgress = progressBarList.getTotalObjects();
      sTotalOfProgress =
          MessageFormat.format(Messages.getString("progress_view_Total_Number_of_progress__{0}"), String.valueOf(TotalOfProgress));
    } else {
      sTotalOfProgress = "";
    }
    labelNumOfProgress.setText(sTotalOfProgress);
    repaintScrollPanel();
    pack();
  }

  /**
   * Runs the LD updaters first and the disk updaters after, then prunes; for an LD row shared by
   * several operations the updater called later sets the row's text and bar.
   */
  private void updateBarsAndAbortButton(capi_progress_card progressCard) {
    cur_progressCard = progressCard;
    updateInitProgressBarsAndAbortButton(progressCard);
    updatePcProgressBarsAndAbortButton(progressCard);
    updateDgrProgressBarsAndAbortButton(progressCard);
    updateRebuildLDProgressBarsAndAbortButton(progressCard);
    updateExpandLDProgressBarsAndAbortButton(progressCard);
    updateAddDrvPargressBarsAndAbortButton(progressCard);
    updateCloneDrvProgressBarsAndAbortButton(progressCard);
    updateMediaCheckProgressBarsAndAbortButton(progressCard);
    // Must follow all updaters so rows marked aborted in this pass are removed and mnemonics are
    // recomputed for the final row order.
    removeAbortedProgressBarsAndAbortButton(progressCard);
    repaintScrollPanel();
  }

  /**
   * Percent code shared by the updaters: 0 means no operation and is skipped, 100 completed, 200
   * or more aborted; the bar shows value % 1000 % 200, so 250 draws 50. Runs only when the card
   * reports extended progress, over 32 LDs, and a running expand can be aborted (op 4).
   */
  private void updateExpandLDProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null || !progressCard.isProgressExtended()) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.ExpandPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}"), Integer.toString(i));
        String sVal;
        boolean isReset = false;
        if (progressCard.ExpandPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Completed");
          isExpanding = false;
        } else if (progressCard.ExpandPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Expand_Aborted");
          isExpanding = false;
          isReset = true;
        } else {
          sVal = Messages.getString("progress_view_Expanding...");
          isExpanding = true;
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          // An existing row is refreshed even when completed or aborted, so its final state is
          // shown.
          updateProgressPanelAndAbortButton(index_panel, progressCard.ExpandPercent[i], sVal, isExpanding, new Boolean(isReset));
        } else {
          // A new row is made only for a running operation; a completed or aborted one without an
          // existing row is not shown.
          if (progressCard.ExpandPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.ExpandPercent[i], sVal, new LocalParam(i, -1, -1, 4), isExpanding, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Like the expand updater plus a pause range: 1000 or more, tested before the aborted range,
   * reads as paused. Only a paused row gets an enabled button, labelled Restart, which leads to
   * the continue-add request (op 11). E.g. 1045 shows paused with bar 45.
   */
  private void updateAddDrvPargressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null || !progressCard.isProgressExtended()) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.AddDrvPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}"), Integer.toString(i));

        String sVal;
        boolean isReset = false;
        if (progressCard.AddDrvPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Added");
        } else if (progressCard.AddDrvPercent[i] >= 1000) {
          sVal = Messages.getString("progress_view_Add_Drive_paused");
        } else if (progressCard.AddDrvPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Add_Aborted");
          isReset = true;
        } else {
          sVal = Messages.getString("progress_view_Adding_Drive...");
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          // The fourth argument is the button-enabled flag: only a paused row, at 1000 or more,
          // can be pressed.
          updateProgressPanelAndAbortButton(index_panel, progressCard.AddDrvPercent[i], sVal, progressCard.AddDrvPercent[i] >= 1000, new Boolean(isReset));
        } else {
          if (progressCard.AddDrvPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.AddDrvPercent[i], sVal, new LocalParam(i, -1, -1, 11), progressCard.AddDrvPercent[i] >= 1000, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Runs even without extended progress. An on-line initialization is shown with its own text and
   * a disabled button; only a plain initialization in progress can be aborted (op 3).
   */
  private void updateInitProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.initPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}"), Integer.toString(i));

        String sVal;
        boolean isReset = false;
        if (progressCard.initPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Completed");
          isIniting = false;
        } else if (progressCard.initPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Initialize_Aborted");
          isIniting = false;
          isReset = true;
        } else if (progressCard.onlineInit[i] == 1) {
          sVal = Messages.getString("progress_view_On-Line_Initialization...");
          isIniting = false;
        } else {
          sVal = Messages.getString("progress_view_Initializing...");
          isIniting = true;
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          updateProgressPanelAndAbortButton(index_panel, progressCard.initPercent[i], sVal, isIniting, new Boolean(isReset));
        } else {
          if (progressCard.initPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.initPercent[i], sVal, new LocalParam(i, -1, -1, 3), isIniting, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Parity check per LD with the same percent code, abortable while running (op 2).
   */
  private void updatePcProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.pcPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}"), Integer.toString(i));

        String sVal;
        boolean isReset = false;
        if (progressCard.pcPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Parity_Checked");
          isParityChecking = false;
        } else if (progressCard.pcPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Parity_Check_Aborted");
          isParityChecking = false;
          isReset = true;
        } else {
          sVal = Messages.getString("progress_view_Parity_Checking...");
          isParityChecking = true;
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          updateProgressPanelAndAbortButton(index_panel, progressCard.pcPercent[i], sVal, isParityChecking, new Boolean(isReset));
        } else {
          if (progressCard.pcPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.pcPercent[i], sVal, new LocalParam(i, -1, -1, 2), isParityChecking, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Reconfigure progress per LD. Its key already includes the LD ID suffix, so it matches only a
   * row whose label begins with that full description. Its button is always disabled and its
   * LocalParam carries op -1, so the abort handler ignores it.
   */
  private void updateDgrProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.dgrPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        String sVal;
        boolean isReset = false;
        if (progressCard.dgrPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Reconfigured");
          isDgring = false;
        } else if (progressCard.dgrPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Reconfigure_Aborted");
          isDgring = false;
          isReset = true;
        } else {
          sVal = Messages.getString("progress_view_Reconfiguring...");
          isDgring = true;
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          updateProgressPanelAndAbortButton(index_panel, progressCard.dgrPercent[i], sVal, false, new Boolean(isReset));
        } else {
          if (progressCard.dgrPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.dgrPercent[i], sVal, new LocalParam(i, -1, -1, -1), false, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Copy-and-replace progress over 8 logical channels by 128 IDs. Rows are keyed by the disk label
   * built from the physical channel, while LocalParam keeps the logical channel and ID for the
   * abort request (op 5).
   */
  private void updateCloneDrvProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null || !progressCard.isProgressExtended()) {
      return;
    }
    for (int ch = 0; ch < 8; ch++) {
      for (int id = 0; id < 128; id++) {

        if (progressCard.ClonePercent[ch][id] != 0) {
          // Key and row text are the same for disk rows; logical channel 0 mapped to physical 2
          // with ID 5 formats 2 and 5 into the disk label.
          String key = MessageFormat.format(Messages.getString("progress_view_disk({0}.{1})"), Integer.toString(getPhysicsChl(ch)), Integer.toString(id));
          String sVal;
          boolean isReset = false;
          if (progressCard.ClonePercent[ch][id] == 100) {
            sVal = Messages.getString("progress_view_Copy_&_Replaced");
            isCloneing = false;
          } else if (progressCard.ClonePercent[ch][id] >= 200) {
            sVal = Messages.getString("progress_view_Copy_&_Replace_Aborted");
            isCloneing = false;
            isReset = true;
          } else {
            sVal = Messages.getString("progress_view_Copy_&_Replacing...");
            isCloneing = true;
          }
          int index_panel = getProgressPanelFromList(key);
          if (index_panel >= 0) {
            updateProgressPanelAndAbortButton(index_panel, progressCard.ClonePercent[ch][id], sVal, isCloneing, new Boolean(isReset));
          } else {
            if (progressCard.ClonePercent[ch][id] != 100 && !isReset) {
              addProgressPanelAndAbortButton(key, progressCard.ClonePercent[ch][id], sVal, new LocalParam(-1, ch, id, 5), isCloneing, new Boolean(isReset));
            }
          }
        }

      }
    }
  }

  /**
   * Rebuild per LD; runs without extended progress and is abortable while running (op 1).
   */
  private void updateRebuildLDProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null) {
      return;
    }
    for (int i = 0; i < 32; i++) {
      if (progressCard.rebuildLdPercent[i] != 0) {
        String key = MessageFormat.format(Messages.getString("progress_view_LD_{0}"), Integer.toString(i));

        String sVal;
        boolean isReset = false;
        if (progressCard.rebuildLdPercent[i] == 100) {
          sVal = Messages.getString("progress_view_Rebuild_Completed");
          isRebuilding = false;
        } else if (progressCard.rebuildLdPercent[i] >= 200) {
          sVal = Messages.getString("progress_view_Rebuild_Aborted");
          isRebuilding = false;
          isReset = true;
        } else {
          sVal = Messages.getString("progress_view_Rebuilding...");
          isRebuilding = true;
        }
        int index_panel = getProgressPanelFromList(key);
        String desString = MessageFormat.format(Messages.getString("progress_view_LD_{0}{1}"), Integer.toString(i), GetLDID(progressCard, i));

        if (index_panel >= 0) {
          updateProgressPanelAndAbortButton(index_panel, progressCard.rebuildLdPercent[i], sVal, isRebuilding, new Boolean(isReset));
        } else {
          if (progressCard.rebuildLdPercent[i] != 100 && !isReset) {
            addProgressPanelAndAbortButton(desString, progressCard.rebuildLdPercent[i], sVal, new LocalParam(i, -1, -1, 1), isRebuilding, new Boolean(isReset));
          }
        }
      }
    }
  }

  /**
   * Drops rows whose button is disabled, whose bar is not at 100 and which are marked aborted,
   * removing the panel, the strut after it and the entry in all six lists. Surviving rows get
   * mnemonics by their new position so each button's action command still indexes ParamList. The
   * animation stops when no row is left or none is still running.
   */
  private void removeAbortedProgressBarsAndAbortButton(capi_progress_card progressCard) {
    int total = progressPanelList.getTotalObjects();
    if (total <= 0) {
      animator1.setIcon(null);
      pack();
      return;
    }
    int count = 0;
    boolean isAllFinished = true;
    for (int i = 0; i < total; i++) {
      JPanel panel = (JPanel) progressPanelList.getObjectAt(i);
      JProgressBar jpg = (JProgressBar) progressBarList.getObjectAt(i);
      JButton btn = (JButton) AbortBtnList.getObjectAt(i);
      Boolean propObj = (Boolean) btn.getClientProperty(ABORTED_PROPERTY);
      // A bar value equals percent % 1000 % 200, so an aborted 200 draws 0 and passes the != 100
      // test.
      if (!btn.isEnabled() && jpg.getValue() != 100 && (propObj.booleanValue())) {
        total--;
        // Position taken before removal; once the panel is gone, the strut that followed it shifts
        // into this position.
        int pos = panelProgress.getComponentZOrder(panel);
        panelProgress.remove(panel);
        // the strut added after the row has moved into its place
        panelProgress.remove(pos);
        progressPanelList.removeObject(panel);
        drive_LabelList.removeObjectAt(i);
        progressBarList.removeObjectAt(i);
        status_LabelList.removeObjectAt(i);
        AbortBtnList.removeObject(btn);
        ParamList.removeObjectAt(i);
        // the next entry has moved into this index
        i--;
      } else {
        if (jpg.getValue() != 100 && !(propObj.booleanValue())) {
          isAllFinished = false;
        }
        // count equals the row's index after earlier removals in this pass, e.g. removing row 1 of
        // three makes the former row 2 index 1 with mnemonic B.
        char RS_RE = Idx2Mno(count);
        Boolean canBeRstProp = (Boolean) btn.getClientProperty(CAN_RESTART_PROPERTY);
        if (!canBeRstProp.booleanValue()) {
          btn.setText(MessageFormat.format(Messages.getString("progress_view_Abort_{0}"), String.valueOf(RS_RE)));
          btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.FALSE);
        } else {
          btn.setText(MessageFormat.format(Messages.getString("progress_view_Restart_{0}"), String.valueOf(RS_RE)));
          btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.TRUE);
        }
        btn.setMnemonic(RS_RE);
        btn.setActionCommand("" + (RS_RE));
        count++;
      }
    }
    // No running row remains, e.g. all rows at 100, so the animation stops while completed rows
    // stay listed.
    if (isAllFinished) {
      animator1.setIcon(null);
    }
    repaintScrollPanel();
  }

  /**
   * Media-scan progress for each logical channel and ID, keyed by disk label like
   * copy-and-replace; abortable while scanning (op 15).
   */
  private void updateMediaCheckProgressBarsAndAbortButton(capi_progress_card progressCard) {
    if (progressCard == null || !progressCard.isProgressExtended()) {
      return;
    }
    for (int ch = 0; ch < 8; ch++) {
      for (int id = 0; id < 128; id++) {

        if (progressCard.mediaCheckPercent[ch][id] != 0) {
          String key = MessageFormat.format(Messages.getString("progress_view_disk({0}.{1})"), Integer.toString(getPhysicsChl(ch)), Integer.toString(id));
          String sVal;
          boolean isReset = false;
          if (progressCard.mediaCheckPercent[ch][id] == 100) {
            sVal = Messages.getString("progress_view_Media_Scanned");
            isMediaChecking = false;
          } else if (progressCard.mediaCheckPercent[ch][id] >= 200) {
            sVal = Messages.getString("progress_view_Media_Scan_Aborted");
            isMediaChecking = false;
            isReset = true;
          } else {
            sVal = Messages.getString("progress_view_Media_Scanning...");
            isMediaChecking = true;
            isMediaCheck = true;
          }
          int index_panel = getProgressPanelFromList(key);
          if (index_panel >= 0) {
            updateProgressPanelAndAbortButton(index_panel, progressCard.mediaCheckPercent[ch][id], sVal, isMediaChecking, new Boolean(isReset));
          } else {
            if (progressCard.mediaCheckPercent[ch][id] != 100 && !isReset) {
              addProgressPanelAndAbortButton(key, progressCard.mediaCheckPercent[ch][id], sVal, new LocalParam(-1, ch, id, 15), isMediaChecking, new Boolean(isReset));
            }
          }
        }

      }
    }
  }

  /**
   * Refreshes one existing row in place: button enable state, aborted mark, Abort or Restart
   * wording, bar value and status text. The mnemonic character is read back from the button's
   * action command, so the row keeps the one it was given.
   */
  private void updateProgressPanelAndAbortButton(int index_panel, int percent, String sStatus, boolean canAbort, Boolean isReset) {
    JPanel panel = (JPanel) progressPanelList.getObjectAt(index_panel);
    JProgressBar jpg = (JProgressBar) progressBarList.getObjectAt(index_panel);
    JButton btn = (JButton) AbortBtnList.getObjectAt(index_panel);
    JLabel jl = (JLabel) status_LabelList.getObjectAt(index_panel);

    btn.setEnabled(canAbort);
    btn.putClientProperty(ABORTED_PROPERTY, isReset);
    // Each row button's action command holds just its mnemonic character, set when the row was
    // created or renumbered.
    String pureStr = btn.getActionCommand();
    char ds = pureStr.charAt(0);
    if (percent >= 1000) {
      btn.setText(MessageFormat.format(Messages.getString("progress_view_Restart_{0}"), String.valueOf(ds)));
      btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.TRUE);
    } else {
      btn.setText(MessageFormat.format(Messages.getString("progress_view_Abort_{0}"), String.valueOf(ds)));
      btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.FALSE);
    }
    btn.setMnemonic(ds);
    // Strips the pause and abort offsets, e.g. 1045 gives 45 and 230 gives 30.
    jpg.setValue(percent % 1000 % 200);
    jl.setText(sStatus);
    jl.invalidate();
    repaintScrollPanel();
  }

  // return index of progress panel.
  private int getProgressPanelFromList(String key) {
    // Linear scan over drive labels returning the first match, so the lowest-index row wins when
    // two labels qualify.
    int total = progressPanelList.getTotalObjects();

    for (int i = 0; i < total; i++) {
      JLabel jl = (JLabel) drive_LabelList.getObjectAt(i);
      // Prefix match not followed by a digit, so a label carrying an LD ID suffix after the key is
      // still found while a longer LD number is not. The LD
      // updaters except reconfigure share one key per LD, so init, parity check, rebuild, expand
      // and add drive of one LD share a single row. The updater called last in
      // updateBarsAndAbortButton sets its text, while the row keeps the LocalParam of whichever
      // operation created it.
      String text = jl.getText();
      if (text.startsWith(key) && (text.length() == key.length() || !Character.isDigit(text.charAt(key.length())))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Builds one row (label, bar, status, button) and appends it to the six lists and to
   * panelProgress followed by a 5-pixel strut, which the pruning pass relies on when it removes a
   * row. The new button's mnemonic comes from the row's index.
   */
  private void addProgressPanelAndAbortButton(String desString, int initValue, String sStatus, LocalParam param, boolean canAbort, Boolean isReset) {
    JPanel panel = null;
    JPanel bar_panel = null;
    JLabel drive_label = null;
    JProgressBar pro_bar = null;
    JLabel status_Label = null;
    JButton btn = null;
    panel = new JPanel();
    bar_panel = new JPanel();
    drive_label = new JLabel();
    pro_bar = new FixWidthJProgressBar(230);
    status_Label = new JLabel();
    btn = new JButton();
    // The row count before adding is the index the new row will take, hence its mnemonic.
    int totalElement = progressPanelList.getTotalObjects();

    bar_panel.setLayout(new BoxLayout(bar_panel, BoxLayout.X_AXIS));
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    btn.setAlignmentX(Component.CENTER_ALIGNMENT);
    btn.setEnabled(canAbort);
    btn.putClientProperty(ABORTED_PROPERTY, isReset);

    // E.g. the first row gets A and the third gets D.
    char RS_RE = Idx2Mno(totalElement);
    if (initValue >= 1000) {
      btn.setText(MessageFormat.format(Messages.getString("progress_view_Restart_{0}"), String.valueOf(RS_RE)));
      btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.TRUE);
    } else {
      btn.setText(MessageFormat.format(Messages.getString("progress_view_Abort_{0}"), String.valueOf(RS_RE)));
      btn.putClientProperty(CAN_RESTART_PROPERTY, Boolean.FALSE);
    }
    btn.setMnemonic(RS_RE);
    btn.setActionCommand("" + (RS_RE));

    SymAction lSymAction = new SymAction();
    btn.addActionListener(lSymAction);

    bar_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder()));
    drive_label.setHorizontalAlignment(SwingConstants.CENTER);
    drive_label.setText(desString);
    drive_label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    pro_bar.setForeground(Color.blue);
    pro_bar.setStringPainted(true);
    pro_bar.setBorderPainted(true);

    pro_bar.setAlignmentX(Component.CENTER_ALIGNMENT);
    // Same offset stripping as updates, so a first value of 1030 starts the bar at 30.
    pro_bar.setValue(initValue % 1000 % 200);

    status_Label.setHorizontalAlignment(SwingConstants.CENTER);
    status_Label.setText(sStatus);
    status_Label.invalidate();
    status_Label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    // Appended together so index i stays aligned across all six lists.
    progressPanelList.addObject(panel);
    drive_LabelList.addObject(drive_label);
    progressBarList.addObject(pro_bar);
    status_LabelList.addObject(status_Label);
    AbortBtnList.addObject(btn);
    ParamList.addObject(param);

    bar_panel.add(drive_label);
    bar_panel.add(pro_bar);
    bar_panel.add(status_Label);

    bar_panel.add(Box.createHorizontalGlue());

    panel.add(bar_panel);
    panel.add(Box.createHorizontalStrut(15));
    panel.add(btn);

    panelProgress.add(panel);
    panelProgress.add(Box.createVerticalStrut(5));
    repaintScrollPanel();
  }

  /**
   * Lays out the header, the scrollable row area and the Close bar, then creates the row lists.
   * Only for a cift does it take the server, card ID and channel table, register as an observer of
   * the server's admin progress and attach the Close button and window listeners; any other object
   * gets a window that never receives updates.
   */
  public progress_view(Object cObject) {
    card = cObject;
    server_label.setText(Messages.getString("progress_view_Server"));
    controller_label.setText(Messages.getString("progress_view_Controller"));
    server_edit.setEnabled(false);
    server_edit.setEditable(false);
    controller_edit.setEnabled(false);
    controller_edit.setEditable(false);
    animator1.setIcon(ani);
    animator1.setOpaque(true);
    panelLabels.setLayout(new GridBagLayout());
    GridBagConstraints lcon = new GridBagConstraints();
    lcon.fill = GridBagConstraints.HORIZONTAL;
    lcon.anchor = GridBagConstraints.WEST;
    lcon.insets = new Insets(5, 5, 5, 5);
    myComponentUtil.addCompToGridBagLayout(panelLabels, animator1, lcon, 0, 0, 1, 2, 0, 0);
    myComponentUtil.addCompToGridBagLayout(panelLabels, server_edit, lcon, 2, 0, 1, 1, 50, 0);
    myComponentUtil.addCompToGridBagLayout(panelLabels, controller_edit, lcon, 2, 1, 1, 1, 50, 0);
    lcon.fill = GridBagConstraints.NONE;
    myComponentUtil.addCompToGridBagLayout(panelLabels, server_label, lcon, 1, 0, 1, 1, 0, 0);
    myComponentUtil.addCompToGridBagLayout(panelLabels, controller_label, lcon, 1, 1, 1, 1, 0, 0);

    JPanel temp_panel = new JPanel();
    temp_panel.setLayout(new BoxLayout(temp_panel, BoxLayout.X_AXIS));
    temp_panel.add(panelLabels);

    close_Button.setText(Messages.getString("Close"));
    close_Button.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(labelNumOfProgress);
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(close_Button);

    wait_label.setText(Messages.getString("progress_view_Please_wait,_getting_progress_data..."));
    panelProgress.setLayout(new BoxLayout(panelProgress, BoxLayout.Y_AXIS));
    panelProgress.add(wait_label);
    // The scroll pane starts sized to the wait label plus 40 by 10 pixels, with scrollbars off.
    scrollProgressPane = myComponentUtil.NewJScrollPane(panelProgress, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    Dimension dim = panelProgress.getPreferredSize();
    dim.width += 40;
    dim.height += 10;
    scrollProgressPane.setPreferredSize(dim);

    panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));
    panelContent.add(panelLabels);
    panelContent.add(Box.createVerticalStrut(10));
    panelContent.add(scrollProgressPane);
    panelContent.add(Box.createVerticalStrut(10));
    panelContent.add(panelFuncBtn);

    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    panelTotal.add(panelContent);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, "Center");

    setTitle(Messages.getString("progress_view_Controller_Array_Progress"));

    // update and the row methods use these lists, so they are created before the observer is
    // registered below.
    progressPanelList = new cobjectll();
    drive_LabelList = new cobjectll();
    progressBarList = new cobjectll();
    status_LabelList = new cobjectll();
    AbortBtnList = new cobjectll();
    ParamList = new cobjectll();

    if (card instanceof cift) {
      iftcard = (cift) card;
      server = iftcard.getServer();
      cardID = iftcard.getCardID();
      String noChID = iftcard.getNoCHIDText();
      fill_ch_convert_table(iftcard);
      server_edit.setText(server.getNodeText());
      controller_edit.setText(noChID);
      // This object is subscribed to right after; the matching deleteObserver is in
      // closeButton_Clicked.
      serverAdminProgress = server.getAdminProgress();

      //addObserver to serverAdminProgress
      serverAdminProgress.addObserver(this);

      SymAction lSymAction = new SymAction();
      close_Button.addActionListener(lSymAction);
      addWindowListener(new SymWindow(this));
      pack();
    } else {
      pack();
    }
  }

  JLabel controller_label = new javax.swing.JLabel();

  JLabel server_label = new javax.swing.JLabel();

  JTextField server_edit = new javax.swing.JTextField();

  JTextField controller_edit = new javax.swing.JTextField();

  JButton close_Button = new javax.swing.JButton();

  JLabel animator1 = new javax.swing.JLabel();

  JLabel wait_label = new javax.swing.JLabel();

  JPanel panelLabels = new javax.swing.JPanel();

  JPanel panelFuncBtn = new javax.swing.JPanel();

  JPanel panelContent = new javax.swing.JPanel();

  JPanel panelTotal = new javax.swing.JPanel();

  JPanel panelProgress = new javax.swing.JPanel();

  /**
   * Animated icon shown in animator1 while operations run; cleared when none are running or the
   * card drops out.
   */
  ImageIcon ani = new javax.swing.ImageIcon(rsimage.getURLImagePath("progress.gif"));

  private javax.swing.JLabel labelNumOfProgress = new javax.swing.JLabel();

  JScrollPane scrollProgressPane = new javax.swing.JScrollPane();

  /**
   * One listener type serves the Close button and every row button; any other JButton source is
   * treated as a row button.
   */
  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();

      if (object == close_Button) {
        closeButton_Clicked();
      } else if (object instanceof JButton) {
        JButton jb = (JButton) object;
        if (jb.getClientProperty(CAN_RESTART_PROPERTY) instanceof Boolean) {
          // abort and restart go through the same handler
        }
        // Abort and Restart buttons both arrive here; the handler picks the action from the row's
        // LocalParam.
        AbortButton_ActionPerformed(event, jb);
      }
    }
  }

  //parameter to pass param.
  class LocalParam {
    /**
     * LD number, or -1 for disk rows.
     */
    private int LD;

    /**
     * Logical channel, or -1 for LD rows.
     */
    private int CH;

    private int ID;

    /**
     * Operation code read by the abort handler: 1 rebuild, 2 parity check, 3 init, 4 expand, 5
     * copy and replace, 11 continue add drive, 15 media scan, -1 none.
     */
    private int OP;

    public int getLD() {
      return LD;
    }

    public int getCH() {
      return CH;
    }

    public int getID() {
      return ID;
    }

    public int getOP() {
      return OP;
    }

    public LocalParam(int ld, int ch, int id, int op) {
      LD = ld;
      CH = ch;
      ID = id;
      OP = op;
    }
  }

  /**
   * Closing the window takes the same path as the Close button, so the observer is removed either
   * way.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
    private final progress_view progressView;

    SymWindow(progress_view aTarget) {
      progressView = aTarget;
    }

    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == progressView) {
        progressView.closeButton_Clicked();
      }
    }
  }

  /**
   * Takes the current snapshot, maps the button's mnemonic to a row index, reads that row's
   * LocalParam and dispatches on its op. For an LD row shared by several operations, the op is
   * that of the operation which created the row, not of the one whose text is shown.
   */
  void AbortButton_ActionPerformed(ActionEvent event, JButton btn) {
    int lIndex = -1;
    capi_progress_card progressCard = cur_progressCard;
    if (progressCard == null) {
      return;
    }
    String pureStr = btn.getActionCommand();
    char ds = 0;
    try {
      ds = pureStr.toString().charAt(0);
      // Mno2Idx parses characters below A as digits, so a non-digit there throws
      // NumberFormatException, treated as no row.
      lIndex = Mno2Idx(ds);
    } catch (NumberFormatException e) {
      lIndex = -1;
    }
    if (lIndex < 0) {
      return;
    }
    LocalParam param = (LocalParam) ParamList.getObjectAt(lIndex);
    int ld = -1;
    int ch = -1;
    int id = -1;
    int op = -1;
    if (param == null) {
      return;
    }
    ld = param.getLD();
    ch = param.getCH();
    id = param.getID();
    op = param.getOP();
    // Reconfigure rows carry op -1 and stop here.
    if ( (ld == -1 && ch == -1 && id == -1) || (op == -1)) {
      return;
    }
    switch (op) {
      case 1: // rebuild
        // op, ld
        Try2AbortRebuild(progressCard, ld);
        break;
      case 2: // parity check
        Try2AbortParityCheck(progressCard, ld);
        break;
      case 3: // init
        Try2AbortInit(progressCard, ld);
        break;
      case 4:
        Try2AbortExpand(progressCard, ld);
        break;
      case 5:
        Try2AbortClone(progressCard, ch, id);
        break;
      case 15:
        Try2AbortMediaCheck(progressCard, ch, id);
        break;
      case 11:
        Try2ContinueAdd(progressCard, ld);
        break;

      default:
        // error
        break;
    }
  }

  /**
   * Each Try2 method rechecks the snapshot: it needs extended progress and an operation neither
   * absent (0) nor complete (100), then builds the confirmation texts and passes op and target to
   * PreDoExtAdmin. Here op 3 aborts LD initialization.
   */
  private void Try2AbortInit(capi_progress_card progressCard, int ld) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }
    if (progressCard.initPercent[ld] == 0 || progressCard.initPercent[ld] == 100) {
      return;
    }

    // op, ld
    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_initialization_of_LD_#{0}"), Integer.toString(ld));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(3,
                  ld, //LD number
                  Messages.getString("admin_confirm_dlg_Abort_Initialization."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Same checks for rebuild, sent as op 1.
   */
  private void Try2AbortRebuild(capi_progress_card progressCard, int ld) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }
    if (progressCard.rebuildLdPercent[ld] == 0 || progressCard.rebuildLdPercent[ld] == 100) {
      return;
    }

    // op, ld
    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_rebuild_of_LD_#{0}"), Integer.toString(ld));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(1,
                  ld, //LD number
                  Messages.getString("admin_confirm_dlg_Abort_Rebuild."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Same checks for parity check, sent as op 2.
   */
  private void Try2AbortParityCheck(capi_progress_card progressCard, int ld) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }
    if (progressCard.pcPercent[ld] == 0 || progressCard.pcPercent[ld] == 100) {
      return;
    }

    // op, ld
    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_parity_check_of_LD_#{0}"), Integer.toString(ld));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(2,
                  ld, //LD number
                  Messages.getString("admin_confirm_dlg_Abort_Parity_Check."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Same checks for expand, sent as op 4.
   */
  private void Try2AbortExpand(capi_progress_card progressCard, int ld) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }
    if (progressCard.ExpandPercent[ld] == 0 || progressCard.ExpandPercent[ld] == 100) {
      return;
    }

    // op, ld
    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_expand_of_LD_#{0}"), Integer.toString(ld));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(4,
                  ld, //LD number
                  Messages.getString("admin_confirm_dlg_Abort_Expand.."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Disk-addressed: the percent is read with the logical channel while the message shows the
   * physical one from the conversion table; sent as op 5.
   */
  private void Try2AbortClone(capi_progress_card progressCard, int avpCH, int avpID) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }

    if (progressCard.ClonePercent[avpCH][avpID] == 0 || progressCard.ClonePercent[avpCH][avpID] == 100) {
      return;
    }

    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_copy_&_replace_of_drive({0}.{1})"), Integer.toString(getPhysicsChl(avpCH)), Integer.toString(avpID));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(5, //clone drive
                  avpCH, avpID, Messages.getString("admin_confirm_dlg_About_Clone_SCSI_Drive."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Unlike the aborts, acts only inside the pause range, a value strictly between 1000 and 1100
   * such as 1045; 1000 itself and 1100 or more return.
   */
  private void Try2ContinueAdd(capi_progress_card progressCard, int LD) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }
    if (progressCard.AddDrvPercent[LD] <= 1000 || progressCard.AddDrvPercent[LD] >= 1100) {
      return;
    }

    // op, ld
    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_continue_add_drive_of_LD_#{0}"), Integer.toString(LD));
    String part4 = Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(11, //continue add drive
                  LD, //LD number
                  Messages.getString("admin_confirm_dlg_Continue_Add_SCSI_Drive_information."), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  /**
   * Disk-addressed like copy and replace; aborts a media scan as op 15.
   */
  private void Try2AbortMediaCheck(capi_progress_card progressCard, int avpCH, int avpID) {
    if (progressCard == null) {
      return;
    }
    if (!progressCard.isProgressExtended()) {
      return;
    }

    if (progressCard.mediaCheckPercent[avpCH][avpID] == 0 || progressCard.mediaCheckPercent[avpCH][avpID] == 100) {
      return;
    }

    String part3 = MessageFormat.format(Messages.getString("progress_view_You_are_going_to_abort_media_scan_({0}.{1})"), Integer.toString(getPhysicsChl(avpCH)), Integer.toString(avpID));
    String part4 = Messages.getString("progress_view_Are_you_sure_you_want_to_continue");
    PreDoExtAdmin(15, //abort media scan
                  avpCH, avpID, Messages.getString("progress_view_Abort_Media_Scan"), //title
                  part3, //msg1
                  part4 //msg2
        );
  }

  // call admin_confirm_dlg to continue;
  private void PreDoExtAdmin(int op, int LD, String title, String msg1, String msg2) {
    // LD-addressed request bound to this view's cift and tagged with the op code.
    cDgr_param ft = new cDgr_param(iftcard, LD, title, msg1, msg2);
    ft.setOP(op);
    DoIt(ft);
  }

  // for operations addressed by channel and id
  private void PreDoExtAdmin(int op, int CH, int ID, String title, String msg1, String msg2) {
    // Channel-and-ID request; the LD argument is passed as 0.
    cDgr_param ft = new cDgr_param(iftcard, 0, CH, ID, title, msg1, msg2);
    ft.setOP(op);
    DoIt(ft);
  }

  /**
   * Copies server to a local before closeButton_Clicked clears the field, so the dialogs still get
   * it. With config permission the confirmation dialog is shown directly; otherwise a login dialog
   * carries the request to run after login.
   */
  private void DoIt(cDgr_param param) {
    cserver s = server;
    closeButton_Clicked();
    // bring up admin confirm dlg to do this.
    if (s != null && s.hasConfigPermisssion()) {
      admin_confirm_dlg dlg = new admin_confirm_dlg(raidscapemain.rsMainFrame, 0, null, 125,
          s, param, param.getTitle(), param.getMsg_Str(), param.getConfirmStr());
      dlg.showDialog();
    } else {
      // bring up s login dlg to login and let it to do this down there.
      server_login_dlg dlg = new server_login_dlg(raidscapemain.rsMainFrame, 2, 26, s);
      dlg.set_EXTADMINOP_Param(param);
      dlg.showDialog();
    }
    return;
  }

  /**
   * Fires the Close button's listeners, which exist only when the view was built for a cift.
   */
  public void ActiveCloseButton() {
    close_Button.doClick(1);
  }

  /**
   * Closes any modal dialog on the main frame before showing this view.
   */
  public synchronized void showView() {
    raidscapemain.rsMainFrame.killModelDialog( (rs_dialog) null);
    super.showView();
    return;
  }

  /**
   * Prefers the LD ID from the snapshot and falls back to the card's configuration when it is 0;
   * returns empty when both are 0 or unavailable. A nonzero ID is shown in upper-case hex fixed to
   * 8 characters, e.g. 0x1a2b gives 1A2B padded with spaces.
   */
  public String GetLDID(capi_progress_card progressCard, int LD) {
    int iLDID = 0;
    if (progressCard != null) {
      iLDID = progressCard.getLDID(LD);
    }
    if (iLDID == 0) {
      if (iftcard == null) {
        return "";
      }
      cift_config pb = iftcard.getConfiguration();
      if (pb == null) {
        return "";
      }
      iLDID = pb.getLDID(LD);
    }
    if (iLDID == 0) {
      return "";
    }
    return MessageFormat.format(Messages.getString("progress_view__(ID_{0})"), pub_util.MakeStringFixLen(Integer.toHexString(iLDID).toUpperCase(), 8, ' '));
  }

  /**
   * Preferred size of the scroll pane at eight rows, reused once more rows make it scroll.
   */
  private Dimension dim_8 = null;

  /**
   * Up to eight rows the pane is sized to the whole row panel plus 40 by 10 and never scrolls.
   * Beyond eight it keeps the size saved at eight rows and scrolls as needed. Validates before and
   * after the resize and ends with pack.
   */
  public void repaintScrollPanel() {
    scrollProgressPane.invalidate();
    scrollProgressPane.validate();
    panelProgress.invalidate();
    panelProgress.validate();
    if (progressBarList != null) {
      int total = progressBarList.getTotalObjects();
      if (total <= 8) {
        Dimension dim = panelProgress.getPreferredSize();
        dim.width += 40;
        dim.height += 10;
        if (total == 8) {
          dim_8 = dim;
        }
        scrollProgressPane.setPreferredSize(dim);
        scrollProgressPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollProgressPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      } else {
        // With no saved size, e.g. ten rows arriving at once with preferred height 400, the height
        // becomes 400 / 10 + 10 = 50 and the width grows by 40; this is kept for later calls.
        if (dim_8 == null) {
          dim_8 = panelProgress.getPreferredSize();
          dim_8.height = dim_8.height / total;
          dim_8.height += 10;
          dim_8.width += 40;
        }
        scrollProgressPane.setPreferredSize(dim_8);
        scrollProgressPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollProgressPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      }
    }
    scrollProgressPane.invalidate();
    scrollProgressPane.validate();
    panelProgress.invalidate();
    panelProgress.validate();
    pack();
  }

  /**
   * Index to mnemonic: 0 and 1 give A and B, 2 to 24 give D to Z with C skipped, and 25 to 33 give
   * the digits 1 to 9.
   */
  public static char Idx2Mno(int Idx) {
    int AAA = (int) 'A';
    char Mno = 0;
    if (Idx < 2) {
      Mno = (char) (AAA + Idx);
    } else if (2 <= Idx && Idx < 25) {
      Mno = (char) (AAA + 1 + Idx);
    } else {
      Mno = (char) ('1' + (Idx - 25));
    }

    return Mno;
  }

  /**
   * Inverse of Idx2Mno: A and B give 0 and 1, D to Z give 2 to 24, and digit characters give their
   * value plus 24, so 1 gives 25. C also yields 2, though Idx2Mno never produces it.
   */
  public static int Mno2Idx(char Mno) {
    int AAA = (int) 'A';
    int Idx = (int) Mno - AAA;
    // Undoes the skipped C for later letters, e.g. D is 3 and becomes 2.
    if (Idx > 2) {
      Idx--;
    }
    // Characters below A, such as digits, go through parseInt; a non-digit throws
    // NumberFormatException.
    if (Idx < 0) {
      Idx = Integer.parseInt("" + Mno) - 1 + 25;
    }
    return Idx;
  }

  /**
   * Prints the index-to-mnemonic mapping for 0 to 31 and the reverse for A to Z and 0 to 9, then
   * ends the JVM with status 1.
   */
  public static void testUnit() {
    for (int i = 0; i < 32; i++) {
      System.out.println(i + " --> " + Idx2Mno(i));
    }
    int AAA = (int) 'A';
    for (int i = 0; i < 26; i++) {
      char c = (char) (AAA + i);
      System.out.println(c + " --> " + Mno2Idx(c));
    }
    int _000 = (int) '0';
    for (int i = 0; i < 10; i++) {
      char c = (char) (_000 + i);
      System.out.println(c + " --> " + Mno2Idx(c));
    }
    System.exit(1);
  }

  /**
   * Clears every reference including the six row lists; afterwards repaintScrollPanel tolerates
   * the null bar list, but update and the row methods use the lists directly.
   */
  public void release_resouce() {
    card = null;
    iftcard = null;
    server = null;
    serverAdminProgress = null;
    cur_progressCard = null;
    prevProgressCard = null;
    progressPanelList = null;
    drive_LabelList = null;
    progressBarList = null;
    status_LabelList = null;
    AbortBtnList = null;
    ParamList = null;
  }

}
