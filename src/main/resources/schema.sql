-- Tables of the service layer, for MariaDB. Loading it again keeps the rows already there.

CREATE TABLE IF NOT EXISTS roles (
	role_id VARCHAR(50) NOT NULL PRIMARY KEY,
	role_desc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user_roles (
	username VARCHAR(50) NOT NULL,
	role_id VARCHAR(50) NOT NULL,
	PRIMARY KEY (username, role_id)
);

CREATE TABLE IF NOT EXISTS role_rights (
	role_id VARCHAR(50) NOT NULL,
	component_id VARCHAR(255) NOT NULL,
	PRIMARY KEY (role_id, component_id)
);
