-- 会员模块的表、视图与初始数据，可重复执行
CREATE TABLE IF NOT EXISTS sys_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    loginname VARCHAR(120),
    username VARCHAR(100),
    password VARCHAR(100),
    salt VARCHAR(50),
    loginPjax TINYINT(1),
    menuTheme VARCHAR(20),
    loginCount INT,
    member INT DEFAULT 0,
    welfareMember INT DEFAULT 0,
    aidFundMember INT DEFAULT 0,
    memberStatus INT,
    memberJoinTime DATETIME,
    memberOrigin INT,
    unionid VARCHAR(32),
    unitid VARCHAR(32),
    personType VARCHAR(50),
    userState VARCHAR(50),
    campusName VARCHAR(50),
    sex VARCHAR(10),
    position VARCHAR(100),
    jobTitle VARCHAR(100),
    birthday VARCHAR(20),
    mobile VARCHAR(20),
    idcard VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS sys_role (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    code VARCHAR(50),
    name VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS sys_user_role (
    userId VARCHAR(32),
    roleId VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS sys_role_permission (
    roleId VARCHAR(32),
    permission VARCHAR(100),
    PRIMARY KEY (roleId, permission)
);

CREATE TABLE IF NOT EXISTS sys_unit (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    unitcode VARCHAR(50),
    name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS sys_union (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    unioncode VARCHAR(50),
    unionname VARCHAR(100)
);

CREATE OR REPLACE VIEW `user` AS
SELECT u.*, unit.unitcode, unit.name unitname, un.unioncode, un.unionname
FROM sys_user u
LEFT JOIN sys_unit unit ON u.unitid = unit.id
LEFT JOIN sys_union un ON u.unionid = un.id;

-- 会员历史：用户快照，另有用户id与年份
CREATE TABLE IF NOT EXISTS member_history LIKE sys_user;
ALTER TABLE member_history ADD COLUMN IF NOT EXISTS userId VARCHAR(32), ADD COLUMN IF NOT EXISTS year INT;

CREATE TABLE IF NOT EXISTS member_apply_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    userId VARCHAR(32),
    applyTime DATETIME,
    stateId INT
);

CREATE TABLE IF NOT EXISTS member_change_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    userId VARCHAR(32),
    applyTime DATETIME,
    stateId INT,
    originUnitId VARCHAR(32),
    originUnionId VARCHAR(32),
    currentUnitId VARCHAR(32),
    currentUnionId VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS audit_state (
    stateId INT NOT NULL PRIMARY KEY,
    stateName VARCHAR(50),
    stateColor VARCHAR(20)
);

INSERT IGNORE INTO audit_state VALUES
    (10, '待部门工会审批', 'orange'), (15, '部门工会拒绝', 'red'), (20, '待校工会审批', 'orange'),
    (25, '校工会审批失败', 'red'), (30, '正式会员', 'green'),
    (50, '待部门工会审批', 'orange'), (55, '部门工会拒绝', 'red'), (60, '待校工会审批', 'orange'),
    (65, '校工会审批失败', 'red'), (70, '审批成功', 'green');

INSERT IGNORE INTO sys_role VALUES
    ('dc72d1f4197146d5b7658682bc718bb6', 'public', '普通用户'),
    ('bf904e661ced4e909dea0fdccdc02b2d', 'member', '会员'),
    ('5d1e6c3b0a9f4e2b8c7d6e5f4a3b2c1d', 'sysadmin', '超级管理员');

INSERT IGNORE INTO sys_role_permission VALUES ('5d1e6c3b0a9f4e2b8c7d6e5f4a3b2c1d', 'member.group.person');

-- 管理员 admin，密码 admin123
INSERT IGNORE INTO sys_user (id, loginname, username, password, salt, loginPjax, menuTheme, loginCount) VALUES
    ('1a2b3c4d5e6f40718293a4b5c6d7e8f9', 'admin', '管理员',
     'cb55a19cce84c71ec87be0b1a6b67e5a0f328d4ab789507903aa558aa8c98402', '8f6c2a0e4b1d4e7f9a3c5b2d1e0f7a6c', 1, 'left', 0);

INSERT INTO sys_user_role (userId, roleId)
SELECT '1a2b3c4d5e6f40718293a4b5c6d7e8f9', '5d1e6c3b0a9f4e2b8c7d6e5f4a3b2c1d' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM sys_user_role WHERE userId = '1a2b3c4d5e6f40718293a4b5c6d7e8f9'
                  AND roleId = '5d1e6c3b0a9f4e2b8c7d6e5f4a3b2c1d');
