// Stand-in for the Bmob SDK's query: finds the stored objects of the listener's type whose fields
// equal every addWhereEqualTo condition.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmobQuery<T> {
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        final ArrayList<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Scans the whole table on the device; the SDK runs the query on the server.
            JSONArray rows = BmobObject.read(type);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                boolean match = true;
                for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                    match &= String.valueOf(condition.getValue()).equals(row.optString(condition.getKey(), null));
                }
                if (match) {
                    found.add(BmobObject.fromJson(type, row));
                }
            }
        } catch (Exception e) {
            error = new BmobException(9015, e.toString());
        }
        final BmobException failure = error;
        Bmob.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.done(failure == null ? found : null, failure);
            }
        });
    }
}
