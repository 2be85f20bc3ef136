package com.velnero.newhdtv.andserver.processor.generator;

import android.content.Context;

import androidx.base.gu;
import androidx.base.iw0;
import androidx.base.p41;
import androidx.base.tq1;
import androidx.base.x60;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers x60 adapters for a key, and the "default" adapters are always registered as well.
 */
public final class AdapterRegister implements iw0 {

    private Map<String, List<x60>> mMap = new HashMap();

    public AdapterRegister() {
        ArrayList<x60> arrayList = new ArrayList<>();
        arrayList.add(new tq1());
        this.mMap.put("default", arrayList);
    }

    @Override // androidx.base.iw0
    public void onRegister(Context context, String str, p41 register) {
        List<x60> list = this.mMap.get(str);
        if (list == null) {
            // An unknown key still gets the default adapters.
            list = new ArrayList<>();
        } else {
            // A copy, so the stored list stays as it is.
            list = new ArrayList<>(list);
        }
        // Default adapters come after the key's own adapters, once.
        List<x60> list2 = this.mMap.get("default");
        if (list2 != null && !list2.isEmpty() && !"default".equals(str)) {
            list.addAll(list2);
        }
        if (!list.isEmpty()) {
            for (x60 adapter : list) {
                ((gu) register).b(adapter);
            }
        }
    }
}
