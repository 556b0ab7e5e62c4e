/*
 * Read-only holder for the stored name of one uploaded photo.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 图片上传的结果: the name the server stored the photo under.
 */
public class ImageUploadResponseBean {

    private String ImageName;

    public String getImageName() {
        return ImageName;
    }
}
