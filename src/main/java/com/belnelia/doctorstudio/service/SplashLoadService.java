/*
 * Fills the province, district and town tables from the bundled assets get1.json to get3.json,
 * then records in InfoProvider that the address data is loaded. onHandleIntent subscribes to three
 * merged insert jobs on the io scheduler. Each job emits its finish time, and the subscriber
 * counts these emissions, setting the flag once three have arrived. Errors that reach the
 * subscriber are only logged, and the flag stays false.
 */
package com.belnelia.doctorstudio.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.belnelia.database.DaoSession;
import com.belnelia.database.District;
import com.belnelia.database.DistrictDao;
import com.belnelia.database.Province;
import com.belnelia.database.ProvinceDao;
import com.belnelia.database.Town;
import com.belnelia.database.TownDao;
import com.belnelia.doctorstudio.http.rest.GsonTool;
import com.belnelia.doctorstudio.model.wrapper.Areas;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class SplashLoadService extends IntentService {

    /**
     * Counts finished table loads; it is only changed inside the subscriber, whose calls arrive
     * one at a time on the io thread.
     */
    private int mLoadCount = 0;


    public SplashLoadService() {
        super("SplashLoadService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("SplashLoadService  onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.e("SplashLoadService  onHandleIntent");
        final long startTime = System.currentTimeMillis();
        // subscribe returns at once because the work runs on Schedulers.io(), so onHandleIntent
        // ends and the service can be destroyed while the inserts are still running.
        loadDatabase().subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // aLong is the time insertAreaInfo finished, so this logs whole seconds since the
                // start, using integer division; for example, 2500 ms prints "2s".
                LogUtils.e("loadDatabase cost: " + (aLong - startTime)/1000 + "s");
                mLoadCount ++;
                // all three area tables (province, district, town) are done
                if (mLoadCount>=3){
                    InfoProvider.setHasLoadDatabase(getApplicationContext(),true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // merge stops at the first error, so the remaining tables are not counted and the
                // loaded flag is not set.
                LogUtils.e("loadDatabase failed: " + throwable);
            }
        });
    }

    private Observable<Long> loadDatabase() {
        // A new DaoSession is created for each run and shared by all three inserts.
        DaoSession daoSession = DBUtils.newDaoSession(this);
        return insertAreas(daoSession);
    }

    private Observable<Long> insertAreas(final DaoSession daoSession) {
        // Each merged source is synchronous and all are subscribed on a single io worker, so the
        // three loads run one after another rather than in parallel.
        return Observable.merge(insertArea(daoSession, 1), insertArea(daoSession, 2), insertArea(daoSession, 3))
                .subscribeOn(Schedulers.io());
    }

    private Observable<Long> insertArea(final DaoSession daoSession, final Integer type) {
        // Wrapping the work in just().map() puts off the file read and inserts until subscription,
        // so they run on the scheduler chosen in insertAreas and not on the calling thread.
        return Observable.just(type).map(new Func1<Integer, Long>() {
            @Override
            public Long call(Integer integer) {
                return insertAreaInfo(daoSession, type);
            }
        });
    }


    /**
     * IOException is caught and logged here, so a missing or unreadable asset still returns a
     * timestamp and counts toward the three loads.
     */
    private long insertAreaInfo(DaoSession daoSession, int type) {
        AssetManager am = getAssets();
        InputStream inputStream;
        BufferedReader reader = null;
        try {
            // type selects both the asset and the table: 1 gives get1.json and provinces, 2
            // districts, 3 towns; any other value inserts nothing.
            String fileName = "get" + type + ".json";
            inputStream = am.open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            Gson gson = GsonTool.getGson();
            Areas areas = (Areas) NBSGsonInstrumentation.fromJson(gson, builder.toString(), Areas.class);
            switch (type) {
                case 1: {
                    ProvinceDao provinceDao = daoSession.getProvinceDao();
                    for (Areas.Area area : areas.Data) {
                        // insertOrReplace overwrites a row that has the same key, so running the
                        // load again does not duplicate entries.
                        provinceDao.insertOrReplace(new Province(area));
                    }
                    break;
                }
                case 2: {
                    DistrictDao districtDao = daoSession.getDistrictDao();
                    for (Areas.Area area : areas.Data) {
                        districtDao.insertOrReplace(new District(area));
                    }
                    break;
                }
                case 3: {
                    TownDao townDao = daoSession.getTownDao();
                    for (Areas.Area area : areas.Data) {
                        townDao.insertOrReplace(new Town(area));
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing reader also closes the wrapped asset stream; if am.open throws, reader is
            // still null and nothing is closed.
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return System.currentTimeMillis();
    }

}
