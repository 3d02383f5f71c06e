// Stand-in for the outside library com.people.livedate (no registry serves it): one
// MutableLiveData per key, over androidx LiveData.
package com.people.livedate.base;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}
