package com.velnero.newhdtv.andserver.processor.generator;

import android.content.Context;

import androidx.base.DashHandlerAdapter;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handler adapters for a key, and the "default" adapters are always registered as well.
 */
public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap = new HashMap();

    public AdapterRegister() {
        ArrayList<HandlerAdapter> arrayList = new ArrayList<>();
        arrayList.add(new DashHandlerAdapter());
        this.mMap.put("default", arrayList);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        List<HandlerAdapter> list = this.mMap.get(group);
        if (list == null) {
            // An unknown key still gets the default adapters.
            list = new ArrayList<>();
        } else {
            // A copy, so the stored list stays as it is.
            list = new ArrayList<>(list);
        }
        // Default adapters come after the key's own adapters, once.
        List<HandlerAdapter> defaults = this.mMap.get("default");
        if (defaults != null && !defaults.isEmpty() && !"default".equals(group)) {
            list.addAll(defaults);
        }
        if (!list.isEmpty()) {
            for (HandlerAdapter adapter : list) {
                register.addAdapter(adapter);
            }
        }
    }
}
