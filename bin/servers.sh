#!/usr/bin/env bash
# 安装（如缺少）并在 127.0.0.1 上启动 MariaDB 与 Redis，建库并导入表结构
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
    for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
# member 供程序使用，member_test 供测试使用
for db in member member_test; do
    mariadb -e "CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARSET utf8mb4;
    CREATE USER IF NOT EXISTS 'member'@'127.0.0.1' IDENTIFIED BY 'member';
    GRANT ALL ON $db.* TO 'member'@'127.0.0.1';"
    mariadb $db < src/main/resources/db/schema.sql
done
echo "MariaDB 与 Redis 已就绪"
