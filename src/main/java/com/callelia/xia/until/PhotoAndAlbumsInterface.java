package com.callelia.xia.until;

/**
 * The three answers of the photo sheet (PhotoAlbumsDialog).
 */
public interface PhotoAndAlbumsInterface {
    void takingPictures();

    void selectAlbum();

    void cancel();
}
