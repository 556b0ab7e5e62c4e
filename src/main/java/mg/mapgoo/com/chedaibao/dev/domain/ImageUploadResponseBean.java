package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 图片上传的结果
 */
public class ImageUploadResponseBean {
}
