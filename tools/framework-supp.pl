#!/usr/bin/env perl
# Writes res/values/{public,values}.xml of a stand-in "android" package that declares every public
# framework resource of the newer SDK (android-all's android.R$* constants) missing from Debian's
# API-29 framework-res.apk, at its real id. Used only as an extra aapt -I, never packaged.
#   framework-supp.pl FW29_AAPT_DUMP R35_LIST OUT_RES_DIR
#   R35_LIST lines: "<type> <fieldName> <decimal id>" (from javap -constants android.R$<type>)
use strict;
use warnings;

my ($dump, $list, $out) = @ARGV;
die "usage: framework-supp.pl FW29_DUMP R35_LIST OUT_RES\n" unless $out;

my %have;    # "type name_with_underscores" present (public) in API 29
open my $d, '<', $dump or die "$dump: $!";
while (<$d>) {
    next unless /^\s*spec resource 0x[0-9a-f]+ android:(\w+)\/(\S+): flags=0x([0-9a-f]+)/;
    next unless hex($3) & 0x40000000;
    (my $n = $2) =~ tr/./_/;
    $have{"$1 $n"} = 1;
}
close $d;

my %value = (
    attr     => sub { qq(<attr name="$_[0]" format="reference|string|integer|boolean|color|float|dimension|fraction"/>) },
    color    => sub { qq(<color name="$_[0]">#00000000</color>) },
    dimen    => sub { qq(<dimen name="$_[0]">0dp</dimen>) },
    string   => sub { qq(<string name="$_[0]"></string>) },
    bool     => sub { qq(<bool name="$_[0]">false</bool>) },
    integer  => sub { qq(<integer name="$_[0]">0</integer>) },
    id       => sub { qq(<item type="id" name="$_[0]"/>) },
    drawable => sub { qq(<drawable name="$_[0]">#00000000</drawable>) },
    array    => sub { qq(<array name="$_[0]"/>) },
    style    => sub { qq(<style name="$_[0]" parent=""/>) },
);

my (@pub, @val, %count);
open my $l, '<', $list or die "$list: $!";
while (<$l>) {
    my ($type, $field, $id) = split;
    next unless defined $id && $value{$type} && !$have{"$type $field"};
    my $name = $type eq 'style' ? ($field =~ tr/_/./r) : $field;    # R field Theme_X = style Theme.X
    push @pub, sprintf(qq(  <public type="%s" name="%s" id="0x%08x"/>), $type, $name, $id);
    push @val, '  ' . $value{$type}->($name);
    $count{$type}++;
}
close $l;

mkdir "$out/values" unless -d "$out/values";
for (["public.xml", \@pub], ["values.xml", \@val]) {
    open my $o, '>', "$out/values/$_->[0]" or die $!;
    print $o "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n", join("\n", @{$_->[1]}), "\n</resources>\n";
    close $o;
}
print join(' ', map {"$_=$count{$_}"} sort keys %count), "\n";
