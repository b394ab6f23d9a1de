// Stand-in for the Bmob SDK's stored object: save, update and delete work on the device's table of
// the object's class; each field of the subclass is one column.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only objectId is kept, while the real BmobObject also carries the server-set createdAt and
 * updatedAt times that this stub never fills.
 */
public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void save(final SaveListener listener) {
        final BmobException error = write(getClass(), null, this);
        Bmob.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error == null ? objectId : null, error);
            }
        });
    }

    public void update(String objectId, UpdateListener listener) {
        answer(listener, write(getClass(), objectId, this));
    }

    public void delete(String objectId, UpdateListener listener) {
        answer(listener, write(getClass(), objectId, null));
    }

    private static void answer(final UpdateListener listener, final BmobException error) {
        Bmob.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    /** Adds (id null), replaces or removes (object null) one row of the class's table. */
    private static synchronized BmobException write(Class<?> type, String id, BmobObject object) {
        try {
            JSONArray rows = read(type);
            JSONArray kept = new JSONArray();
            boolean found = id == null;
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString("objectId").equals(id)) {
                    found = true;
                } else {
                    kept.put(rows.getJSONObject(i));
                }
            }
            if (!found) {
                return new BmobException(101, "object not found for " + id);
            }
            if (object != null) {
                if (id == null) {
                    // The id is made here on the device, a random 10-character string, where the
                    // real Bmob service assigns it on its server.
                    object.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                }
                kept.put(toJson(object));
            }
            try (FileOutputStream out = new FileOutputStream(Bmob.table(type))) {
                out.write(kept.toString().getBytes(StandardCharsets.UTF_8));
            }
            return null;
        } catch (Exception e) {
            return new BmobException(9015, e.toString());
        }
    }

    static JSONArray read(Class<?> type) throws Exception {
        File file = Bmob.table(type);
        return file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    private static JSONObject toJson(BmobObject object) throws Exception {
        JSONObject row = new JSONObject();
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    row.put(field.getName(), field.get(object) == null ? JSONObject.NULL : field.get(object));
                }
            }
        }
        return row;
    }

    static <T> T fromJson(Class<T> type, JSONObject row) throws Exception {
        T object = type.newInstance();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && row.has(field.getName()) && !row.isNull(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, row.get(field.getName()));
                }
            }
        }
        return object;
    }
}
