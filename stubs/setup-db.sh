#!/bin/bash
# 数据库准备（以 root 运行）：没有 MariaDB 时安装，设 lower_case_table_names=1 后启动，
# 不用严格模式：代办起止日期未设时存空串，GrdbTask 的 date_format 比较在严格模式下会报错。
# 重建数据源 system、t1 的库 todo_system、todo_t1（见 stubs/dbconfig.properties）并导入表结构。
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mkdir -p /etc/mysql/mariadb.conf.d
printf '[mysqld]\nlower_case_table_names=1\nsql_mode=NO_ENGINE_SUBSTITUTION\n' > /etc/mysql/mariadb.conf.d/90-todo.cnf
service mariadb restart
for db in todo_system todo_t1; do
  mariadb -e "drop database if exists $db; create database $db character set utf8mb4"
  mariadb "$db" < src/main/resources/schema.sql
  mariadb -e "create user if not exists 'todo'@'localhost' identified by 'todo'; grant all on $db.* to 'todo'@'localhost'"
done
