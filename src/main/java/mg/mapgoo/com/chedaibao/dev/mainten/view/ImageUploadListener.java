/*
 * Receives the outcome of an image file upload, which returns an ImageUploadResponseBean, and of a
 * vehicle scan code post, which reports only messages.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;

public interface ImageUploadListener {
        void onImageFileUploadSuccess(ImageUploadResponseBean imageUploadResponseBean);
        void onImageFileUploadFailued(String msg);
        void onVehicleScancodePostSuccess(String msg);
        void onVehicleScancodePostError(String msg);
}
