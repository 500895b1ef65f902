/*
 * Plain holder for one album folder: name, image count, images.
 */
package telvovio.view.album;

import java.util.List;

public class ImageFolder {
    public String name;
    public int count = 0;
    public List<Image> images;
}
