package com.devlomi.digagility.activities.main;

import o.c.b;
import o.c.e0.g;
import o.c.f;

final class ExistenceCheckMapper<T, R> implements g<Boolean, f> {
    final b completable;

    ExistenceCheckMapper(b completable) {
        this.completable = completable;
    }

    @Override
    public final f a(Boolean isExists) {
        // Flag already present, so the deletion completable is not returned and no deletions run.
        if (isExists) {
            return b.f();
        }
        return this.completable;
    }
}
