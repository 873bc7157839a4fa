-- Tables of the service layer, for MariaDB. Loading it again keeps the rows already there.

CREATE TABLE IF NOT EXISTS roles (
	role_id VARCHAR(50) NOT NULL PRIMARY KEY,
	role_desc VARCHAR(255)
);
