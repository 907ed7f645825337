/*
 * Handles a tap on a notice menu item. Every notice in the dialog's list is deselected, the notice
 * at this listener's stored index is selected, the pager moves to the clicked notice's position,
 * and the menu is redrawn.
 */
package com.norlatro.layout.dialog.afterlogin;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.widget.NoticeMenuItemView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Iterator;

class NoticeMenuClickListener implements NoticeMenuItemView.MainMenuItemClickListener {
    final NoticeDialog dialog;
    final int index;

    NoticeMenuClickListener(NoticeDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onItemClick(NoticeInfo clickedInfo) {
        Iterator<NoticeInfo> iterator = NoticeDialog.getNoticeList(this.dialog).iterator();

        NoticeInfo info;
        while(iterator.hasNext()) {
            info = iterator.next();
            info.setSelected(false);
        }

        // Selection uses the constructor's index while paging uses clickedInfo's position, so both
        // must point at the same notice.
        info = NoticeDialog.getNoticeList(this.dialog).get(this.index);
        info.setSelected(true);
        NoticeDialog.getPager(this.dialog).setCurrentItem(clickedInfo.getPosition());
        NoticeDialog.refreshMenu(this.dialog);
    }
}
