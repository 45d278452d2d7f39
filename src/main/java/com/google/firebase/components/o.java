package com.google.firebase.components;

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c;
import com.google.firebase.a.d;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class o implements c, d {
    private final Executor c;
    private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a = new HashMap();
    // events published before a() is called are held here
    private Queue<a_2<?>> b = new ArrayDeque();

    o(Executor executor) {
        this.c = executor;
    }

    private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(a_2<?> event) {
        ConcurrentHashMap<b_2<Object>, Executor> subscribers = this.a.get(event.a());
        if (subscribers == null) {
            return Collections.emptySet();
        }
        return subscribers.entrySet();
    }

    final void a() {
        Queue<a_2<?>> pending = null;
        synchronized (this) {
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            }
        }
        if (pending != null) {
            for (a_2<?> event : pending) {
                a(event);
            }
        }
    }

    public void a(a_2<?> event) {
        com.google.android.gms.common.internal.p.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
        }
    }

    @Override
    public <T> void a(Class<T> type, b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b_2<? super T> handler) {
        com.google.android.gms.common.internal.p.a(type);
        com.google.android.gms.common.internal.p.a(handler);
        com.google.android.gms.common.internal.p.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }
}
