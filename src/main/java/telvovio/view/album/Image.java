package telvovio.view.album;

import java.io.Serializable;

/**
 * One image of the device's MediaStore: its id, file path and (when MediaStore has one) the path
 * of its thumbnail. Serializable because folders pass their image lists in an Intent.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageId;
    public String imagePath;
    public String thumbnailPath;
}
