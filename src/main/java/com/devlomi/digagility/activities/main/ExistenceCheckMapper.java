/*
 * Turns an existence check into work. If the flag already exists it returns an already-completed
 * Completable, otherwise the wrapped one. The wrapped work therefore runs only when the flag is
 * absent.
 */
package com.devlomi.digagility.activities.main;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

final class ExistenceCheckMapper<T, R> implements Function<Boolean, CompletableSource> {
    final Completable completable;

    ExistenceCheckMapper(Completable completable) {
        this.completable = completable;
    }

    @Override
    public final CompletableSource apply(Boolean isExists) {
        if (isExists) {
            return Completable.complete();
        }
        return this.completable;
    }
}
