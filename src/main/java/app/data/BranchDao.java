/*
 * Keeps a table of branch records through an ORMLite DAO that the constructor looks up once, and
 * offers insert, clear-all, list-all and a single "bound" branch marker. setBoundBranch writes the
 * marker as 1 on the matching branchId and 0 on every other row. queryBoundBranch reads the row
 * whose marker is 1 and falls back to the first row of the table. Database errors are printed and
 * swallowed, so callers get an empty list or null instead of an exception.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;

import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BranchDao {
    public OfficeDatabaseHelper helper;

    public Dao<BranchInfo, Integer> dao;
    public Context context;

    public BranchDao(Context context) {
        this.context = context;
        try {

            // If the helper or DAO lookup throws, helper and dao stay null.
            helper = OfficeDatabaseHelper.getInstance(context);
            dao = helper.getBranchInfoDao();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void insert(BranchInfo branch) {

        try {
            dao.create(branch);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {

        // A DeleteBuilder with no where clause removes every row of the table.
        DeleteBuilder<BranchInfo, Integer> db = dao.deleteBuilder();
        try {
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<BranchInfo> queryAll() {
        // Starts as an empty list so that a failed query still returns a non-null result.
        List<BranchInfo> datas = new ArrayList<>();
        QueryBuilder<BranchInfo, Integer> qb = dao.queryBuilder();
        try {
            datas = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;

    }

    public BranchInfo queryBoundBranch() { //获取当前绑定的分支,如果没有绑定分支，则取第一条数据
        List<BranchInfo> datas = new ArrayList<>();
        QueryBuilder<BranchInfo, Integer> qb = dao.queryBuilder();
        Where<BranchInfo, Integer> where = qb.where();
        try {
            where.eq("branchBinded",1);

            datas = qb.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // If several rows carry the marker, the first one returned wins. With no marked row the
        // first row of the whole table is used, and an empty table gives null.
        if (datas.size()>0) {
            return datas.get(0);
        } else  {
            if (queryAll().size()>0) {
                return queryAll().get(0);
            } else return null;
        }
    }

    public void setBoundBranch(int branchId) {  //将指定的branchId 服务器所在分支记录为绑定分支
        List<BranchInfo> branches = queryAll();
        for (BranchInfo b: branches) {
            if (b.getBranchId()==branchId) {
                b.setBranchBinded(1);
            } else {
                b.setBranchBinded(0);
            }
            // Each row is updated on its own, so a failure on one row is printed and the loop goes
            // on with the rest. For example, branchId 5 over rows with ids 3, 5 and 7 stores
            // markers 0, 1 and 0.
            try {
                dao.update(b);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
