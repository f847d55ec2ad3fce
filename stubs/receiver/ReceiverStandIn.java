// Stand-in for the media receiver device: not a receiver. It answers each message with a status
// reply carrying its request id, keeps only a session id and the queue's items (with the ids it
// gives them), answers a request for another session with an error reply, and keeps the messages
// it received.
package receiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverStandIn {
    private final List<String> received = new ArrayList<>();
    private final List<JSONObject> queue = new ArrayList<>();
    private long sessionId;
    private int lastItemId;

    public synchronized List<String> getReceivedMessages() {
        return new ArrayList<>(received);
    }

    /** Takes one message and returns the reply. */
    public synchronized String onMessage(String message) {
        received.add(message);
        try {
            JSONObject request = new JSONObject(message);
            String type = request.getString("type");
            JSONObject reply = new JSONObject().put("requestId", request.getLong("requestId"));
            boolean load = type.equals("LOAD") || type.equals("QUEUE_LOAD");
            if (!load && request.optLong("mediaSessionId", -1) != sessionId) {
                return reply.put("type", "INVALID_REQUEST").put("reason", "INVALID_MEDIA_SESSION_ID").toString();
            }
            if (load) {
                sessionId++;
                queue.clear();
            }
            if (type.equals("LOAD")) {
                request.put("items", new JSONArray().put(new JSONObject().put("media", request.get("media"))));
            }
            if (load || type.equals("QUEUE_INSERT")) {
                JSONArray items = request.getJSONArray("items");
                List<JSONObject> added = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    added.add(new JSONObject(items.getJSONObject(i).toString()).put("itemId", ++lastItemId));
                }
                insert(added, request.optInt("insertBefore"));
            } else if (type.equals("QUEUE_REMOVE")) {
                remove(request.getJSONArray("itemIds"));
            } else if (type.equals("QUEUE_REORDER")) {
                insert(remove(request.getJSONArray("itemIds")), request.optInt("insertBefore"));
            }
            JSONObject status = new JSONObject().put("mediaSessionId", sessionId).put("items", new JSONArray(queue));
            return reply.put("type", "MEDIA_STATUS").put("status", new JSONArray().put(status)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed message: " + message, e);
        }
    }

    private List<JSONObject> remove(JSONArray itemIds) throws JSONException {
        List<JSONObject> removed = new ArrayList<>();
        for (int i = 0; i < itemIds.length(); i++) {
            int index = indexOf(itemIds.getInt(i));
            if (index >= 0) {
                removed.add(queue.remove(index));
            }
        }
        return removed;
    }

    /** Inserts before the item with the given id, or at the end when there is none. */
    private void insert(List<JSONObject> items, int insertBeforeItemId) {
        int index = indexOf(insertBeforeItemId);
        queue.addAll(index < 0 ? queue.size() : index, items);
    }

    private int indexOf(int itemId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).optInt("itemId") == itemId) {
                return i;
            }
        }
        return -1;
    }
}
