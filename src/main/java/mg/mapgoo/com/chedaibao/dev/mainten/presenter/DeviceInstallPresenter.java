/*
 * Builds each request's form with params and sends it through ApiManager, with an ApiAnswer
 * subclass whose onResult receives the answer as a JsonObject. Most steps convert the answer's
 * "result" member with one shared Gson. Two steps pass on the "reason" text instead, and
 * getInstallCheckData converts the whole answer. The calls are independent and asynchronous, so
 * the screens decide the order of the steps and may have several requests in flight at once.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;
import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.mainten.view.CarInstallListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImageUploadListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.InstallCheckListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.SearchPlateListener;
import okio.BufferedSource;
import okio.Okio;

/**
 * 设备安装: the steps after the IMEI query (ImeiQueryPresenter): plate search, object name check,
 * saving the object, photo upload, frame number, the install and its check. Each answer goes to
 * the listener of its step: the result on success, else the server's reason.
 */
public class DeviceInstallPresenter {

    /**
     * Passed to every ApiAnswer this presenter creates.
     */
    private final Context context;
    private final CarInstallListener carListener;
    private final SearchPlateListener plateListener;
    private final ImageUploadListener uploadListener;
    private final InstallCheckListener checkListener;
    /**
     * One Gson instance is reused by all callbacks; each callback converts a JsonElement straight
     * to a bean, with no string step in between.
     */
    private final Gson gson = new Gson();

    public DeviceInstallPresenter(Context context, CarInstallListener carListener, SearchPlateListener plateListener,
                                  ImageUploadListener uploadListener, InstallCheckListener checkListener) {
        this.context = context;
        this.carListener = carListener;
        this.plateListener = plateListener;
        this.uploadListener = uploadListener;
        this.checkListener = checkListener;
    }

    public void searchPlate(String plate) {
        post("api/SearchPlate", params("Plate", plate), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Only the "result" member is converted; when it is absent, Gson is given null and
                // yields a null bean.
                plateListener.onSearchPlateSuccess(gson.fromJson(answer.get("result"), SearchPlateBean.class));
            }

            @Override
            public void onError(String err) {
                plateListener.onSearchPlateError(err);
            }
        });
    }

    public void searchObjectName(int objectId, String objectName) {
        // objectId goes through String.valueOf inside params, so 12 is sent as "12".
        post("api/SearchObjectName", params("ObjectID", objectId, "ObjectName", objectName), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Success carries no data; it says only that the server accepted the name.
                carListener.onSearchObjectNameSuccess();
            }

            @Override
            public void onError(String err) {
                carListener.onSearchObjectNameError(err);
            }
        });
    }

    /** Names the object; the vehicle with the plate is added when there is none. */
    public void saveObjectInfo(int objectId, String objectName, String plate) {
        post("api/SaveObjectInfo", params("ObjectID", objectId, "ObjectName", objectName, "Plate", plate), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // The saved vehicle comes back in "result" as a SaveCarBean.
                carListener.onSaveObjectInfoSuccess(gson.fromJson(answer.get("result"), SaveCarBean.class));
            }

            @Override
            public void onError(String err) {
                carListener.onSaveObjectInfoFailued(err);
            }
        });
    }

    /** Sends the picture file as Base64 in a form field. */
    public void uploadImage(String path) {
        // The whole file is read into memory and then encoded. Base64 turns every 3 bytes into 4
        // characters, so a 300000-byte photo becomes 400000 characters of form text.
        File file = new File(path);
        String data;
        // try-with-resources closes the source even when the read fails.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            // NO_WRAP keeps the Base64 on one line, with no line breaks inside the form value.
            data = Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure uses the same failure callback as a server error, and nothing is
            // sent.
            uploadListener.onImageFileUploadFailued("读取图片失败");
            return;
        }
        // FileName is only the last path segment; for example, "/sdcard/a/p1.jpg" sends "p1.jpg".
        post("api/UploadImage", params("FileName", file.getName(), "ImageData", data), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                uploadListener.onImageFileUploadSuccess(gson.fromJson(answer.get("result"), ImageUploadResponseBean.class));
            }

            @Override
            public void onError(String err) {
                uploadListener.onImageFileUploadFailued(err);
            }
        });
    }

    public void postVehicleScancode(int vehicleId, String vin) {
        post("api/PostVehicleScancode", params("VehicleID", vehicleId, "Vin", vin), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Success passes on the server's "reason" text rather than a result bean.
                uploadListener.onVehicleScancodePostSuccess(answer.get("reason").getAsString());
            }

            @Override
            public void onError(String err) {
                uploadListener.onVehicleScancodePostError(err);
            }
        });
    }

    /** Puts the device on the vehicle with the stored photo names. */
    public void postInstallDeviceInfo(int objectId, int vehicleId, List<String> imageNames) {
        // Image names are joined with commas, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg"; an
        // empty list sends an empty string.
        post("api/InstallDevice", params("ObjectID", objectId, "VehicleID", vehicleId, "ImageList", TextUtils.join(",", imageNames)), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                carListener.onPostInstallDeviceInfoSuccess(answer.get("reason").getAsString());
            }

            @Override
            public void onError(String err) {
                carListener.onPostInstallDeviceInfoFailue(err);
            }
        });
    }

    /** The device's latest data. */
    public void getInstallCheckData(int objectId) {
        post("api/GetObjectData", params("ObjectID", objectId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Unlike the other steps, the whole answer is converted rather than its "result",
                // so ObjectDataResponseBean maps the top-level fields.
                checkListener.onInstallCheckDataGetSuccess(gson.fromJson(answer, WeekInstallBean.ObjectDataResponseBean.class));
            }

            @Override
            public void onError(String err) {
                checkListener.onInstallCheckDataError(err);
            }
        });
    }

    /** State 1 is OK; any other state (0: no report yet) comes with its code. */
    public void getInstallState(int objectId) {
        post("api/CheckInstallState", params("ObjectID", objectId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                CheckInstallState state = gson.fromJson(answer.get("result"), CheckInstallState.class);
                // Only state 1 counts as OK. Every other value, 0 included, goes to
                // onIstallStateDataGetError together with the whole bean, so the screen can show
                // why.
                if (state.getState() == 1) {
                    checkListener.onInstallStateOk(state.getState());
                } else {
                    checkListener.onIstallStateDataGetError(state, state.getState());
                }
            }

            @Override
            public void onError(String err) {
                checkListener.onInstallStateGetError(err);
            }
        });
    }

    /** The form of name, value pairs. */
    private static Map<String, String> params(Object... pairs) {
        // Arguments alternate between name and value: params("A", 1, "B", "x") gives {A=1, B=x}. A
        // null value becomes the text "null". Names must be Strings and the count must be even, or
        // the cast or pairs[i + 1] throws.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return params;
    }

    private void post(String path, Map<String, String> params, ApiAnswer answer) {
        // Every step goes through the singleton ApiManager.
        ApiManager.getInstance().post(path, params, answer);
    }
}
