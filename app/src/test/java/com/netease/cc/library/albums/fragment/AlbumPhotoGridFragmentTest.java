/*
 * Holds three device photos, opens room 101/202, loads the photos through AlbumPhotoViewModel, and
 * waits for its LiveData before adding an "All" album grid of those photos to the room. Clicking
 * the second cell opens AlbumPhotoBrowserFragment at position 1. Its checkbox picks that photo,
 * which the grid's counter then shows, and the browser's done button removes the grid.
 */
package com.netease.cc.library.albums.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.albumsdk.albums.viewmodel.AlbumPhotoViewModel;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.library.albums.model.Album;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.DevicePhotos;
import run.Journey;
import run.LiveRoom;

/**
 * The album grid (nothing in the repo opens it: the album list page is SDK code in no file) over a
 * live room, with the device's photos as the album's loader reads them: a photo opens the browser
 * there, its check picks it (the grid counts it), done closes the album's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AlbumPhotoGridFragmentTest {

    @Test
    public void aPhotoOfTheGridOpensInTheBrowserAndIsPicked() {
        // Three values are held here, which is why the grid's adapter is expected to hold exactly
        // 3 items.
        DevicePhotos.hold(1000, 2000, 3000);
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        AlbumPhotoViewModel loader = new AlbumPhotoViewModel();
        loader.loadPhotos(false, -1);
        // The loader delivers its list later, so getValue() stays null until loading finishes.
        Journey.until(() -> loader.getPhotosLiveData().getValue() != null);
        List<Photo> photos = loader.getPhotosLiveData().getValue();
        // The 9 passed here reappears as the limit in the counter text "1 9" checked below.
        AlbumPhotoGridFragment grid = AlbumPhotoGridFragment.newInstance(false, 9, "Done", new Album("All", photos),
                null, true, -1, null, false, false);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        Journey.settle(Duration.ofMillis(300));

        RecyclerView cells = grid.getView().findViewById(R.id.gridview_photo);
        assertEquals(3, cells.getAdapter().getItemCount());
        // Position 1 is the second photo; the browser must open at the same index and show
        // photos.get(1).
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        Journey.settle(Duration.ofMillis(300));

        AlbumPhotoBrowserFragment browser = DialogUtil.findFragment(room.getSupportFragmentManager(), AlbumPhotoBrowserFragment.class);
        assertEquals(1, browser.position);
        assertEquals(photos.get(1), browser.photos.get(browser.position));
        browser.getView().findViewById(R.id.checkbox_photo_selected).performClick();
        Journey.settle(Duration.ofMillis(300));
        // The count changes on the grid after a click in the browser, so the pick made in the
        // browser reaches the grid's counter.
        assertEquals("Text album picker done: 1 9", ((TextView) grid.getView().findViewById(R.id.tv_photo_picked)).getText().toString());
        assertTrue(browser.getView().findViewById(R.id.btn_done).isEnabled());

        browser.getView().findViewById(R.id.btn_done).performClick();
        Journey.settle(Duration.ofMillis(300));
        // Done closes the album pages, so the grid is no longer found in the room's fragment
        // manager.
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), AlbumPhotoGridFragment.class));
    }
}
