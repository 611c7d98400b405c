/*
 * Creates files under external storage, in Camera/<devId> for snapshots and
 * Camera/Thumbnail/<devId> for videos. It then opens the local album page for a camera id and
 * checks the photo and video grids, the tap that opens the viewer, select-and-delete, the viewer
 * for a picture, a video and a picture set, and the empty album. Files are made before the album
 * is built. grid and count then wait for the page's views and adapter counts, which fill after
 * setup.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.VideoView;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.personal.base.activity.VideoActivity;
import com.tuya.smart.personal.base.bean.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cloud.CloudRule;

/** The camera's local album over the snapshot and record folders. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {
    /**
     * Creates parent folders as needed. The test fails if the file already exists, so each path is
     * used once per test.
     */
    private static File file(String dir, String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
    }

    /**
     * Builds the intent with the page's own factory method and runs the page through setup.
     */
    private static LocalPhotoOrVideoActivity album(String devId) {
        Intent intent = LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(RuntimeEnvironment.getApplication(), 1, devId);
        return Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, intent).setup().get();
    }

    /**
     * The grid may not exist right after setup, so it is looked up repeatedly and held in a
     * one-element array that the lambda can assign.
     */
    private static RecyclerView grid(LocalPhotoOrVideoActivity album, int id) throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        CloudRule.await(() -> (rv[0] = (RecyclerView) album.findViewById(id)) != null);
        return rv[0];
    }

    /**
     * Waits until the adapter reports exactly n items, then returns that count. A wrong count
     * therefore fails by timing out in await, not at the assert.
     */
    private static int count(RecyclerView rv, int n) throws Exception {
        CloudRule.await(() -> rv.getAdapter().getItemCount() == n);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void listsOpensAndDeletes() throws Exception {
        // cam1 gets a jpg, a png and a txt in its snapshot folder, and an mp4 with a jpg of the
        // same name in its video folder. The photo grid must show two items, so the txt is not
        // listed.
        File snap = file("Camera/cam1", "1.jpg");
        file("Camera/cam1", "2.png");
        file("Camera/cam1", "notes.txt");
        file("Camera/Thumbnail/cam1", "3.mp4");
        file("Camera/Thumbnail/cam1", "3.jpg");
        LocalPhotoOrVideoActivity album = album("cam1");
        RecyclerView photos = grid(album, R.id.rcv_photo_or_video);
        assertEquals(2, count(photos, 2));

        // A tap opens the viewer on the file.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        photos.getChildAt(0).performClick();
        Intent viewer = shadowOf(album).getNextStartedActivity();
        // The viewer is VideoActivity, told the media is a picture and given a file URL.
        assertEquals("com.tuya.smart.personal.base.activity.VideoActivity", viewer.getComponent().getClassName());
        assertEquals("PIC", viewer.getStringExtra("message_media_type"));
        assertTrue(viewer.getStringExtra("message_media_url").startsWith("file:///"));

        // Select mode: a tap selects, the delete button removes the file.
        album.getToolBar().getMenu().performIdentifierAction(R.id.action_choice, 0);
        View delete = album.findViewById(R.id.camera_photo_delete_confirm);
        assertEquals(View.VISIBLE, delete.getVisibility());
        photos.getChildAt(0).performClick();
        // The looper runs so the selection is applied before delete is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        delete.performClick();
        // The looper is run until the grid drops to one item. The disk check then counts the files
        // left in cam1's folder other than the .txt, which must be one.
        CloudRule.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return photos.getAdapter().getItemCount() == 1; });
        assertEquals(1, new File(snap.getParent()).list((d, n) -> !n.endsWith(".txt")).length);

        ((com.tuya.smart.uispecs.component.ScrollViewPager) album.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView videos = grid(album, R.id.rcv_videos);
        assertEquals(1, count(videos, 1));
    }

    @Test
    public void viewerShowsPictureVideoAndPictureSet() throws Exception {
        File pic = file("Camera/cam3", "p.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pic));
        Context ctx = RuntimeEnvironment.getApplication();
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.getVideoActivity("file://" + pic.getPath(), MediaType.PIC, ctx)).setup().get();
        ImageView image = (ImageView) v.findViewById(com.tuya.smart.personal.R.id.iv_pic);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());

        // The video URL is given to the VideoView unchanged, and the view must be playing once
        // setup ends.
        v = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.getVideoActivity("file:///sdcard/v.mp4", MediaType.VIDEO, ctx)).setup().get();
        VideoView player = (VideoView) v.findViewById(com.tuya.smart.personal.R.id.video_player_item_1);
        assertTrue(player.isShown());
        assertEquals("file:///sdcard/v.mp4", shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());

        // For a picture set, the URL argument is JSON with a urls list and a selectIndex. The
        // pager gets one page per url and opens at index 1.
        v = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.getVideoActivity("{\"urls\":[\"a.png\",\"b.png\"],\"selectIndex\":1}", MediaType.PICS, ctx)).setup().get();
        ViewPager pager = (ViewPager) v.findViewById(com.tuya.smart.personal.R.id.pager);
        assertTrue(pager.isShown());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void emptyAlbumShowsNothing() throws Exception {
        LocalPhotoOrVideoActivity album = album("cam2");
        RecyclerView photos = grid(album, R.id.rcv_photo_or_video);
        // cam2 has no folders, so after the looper runs the grid is empty and the delete button is
        // not shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, photos.getAdapter().getItemCount());
        assertFalse(album.findViewById(R.id.camera_photo_delete_confirm).isShown());
    }
}
