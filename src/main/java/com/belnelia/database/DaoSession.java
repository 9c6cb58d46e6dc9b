/*
 * Opens one unit of work over the database. It copies the DAO configs that DaoMaster registered
 * and gives each copy its own identity scope of the chosen type. It then builds the four DAOs on
 * those copies and registers each DAO under its entity class, so generic session calls reach the
 * right DAO.
 */
package com.belnelia.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig districtDaoConfig;
    private final DaoConfig patientDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig townDaoConfig;

    private final DistrictDao districtDao;
    private final PatientDao patientDao;
    private final ProvinceDao provinceDao;
    private final TownDao townDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from the master's shared config and
        // from other sessions. get returns null if DaoMaster never registered the class. The
        // scopes are set up before the DAOs are built because each DAO takes its identity scope
        // from its config in its constructor.
        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        patientDaoConfig = daoConfigMap.get(PatientDao.class).clone();
        patientDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        townDaoConfig = daoConfigMap.get(TownDao.class).clone();
        townDaoConfig.initIdentityScope(type);

        districtDao = new DistrictDao(districtDaoConfig, this);
        patientDao = new PatientDao(patientDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        townDao = new TownDao(townDaoConfig, this);

        registerDao(District.class, districtDao);
        registerDao(Patient.class, patientDao);
        registerDao(Province.class, provinceDao);
        registerDao(Town.class, townDao);
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public PatientDao getPatientDao() {
        return patientDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public TownDao getTownDao() {
        return townDao;
    }

}
